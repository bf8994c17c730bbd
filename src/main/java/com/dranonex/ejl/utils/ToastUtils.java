/*
 * Shows toasts under many method names. Each short-toast name ends in show with LENGTH_SHORT, and
 * the long-toast names end in showLong with LENGTH_LONG.
 */
package com.dranonex.ejl.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示。页面用了很多名字，短提示都走 show，长提示都走 showLong。
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        // Toast.makeText needs a thread with a Looper, normally the main thread; any Context
        // works.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showTip(Context context, String msg) {
        show(context, msg);
    }

    public static void showNotice(Context context, String msg) {
        show(context, msg);
    }

    public static void showHint(Context context, String msg) {
        show(context, msg);
    }

    /**
     * The success variants show a plain short toast, with no styling of their own.
     */
    public static void showSuccess(Context context, String msg) {
        show(context, msg);
    }

    public static void showSuccessToast(Context context, String msg) {
        show(context, msg);
    }

    /**
     * Errors look the same as every other short toast.
     */
    public static void showErrorToast(Context context, String msg) {
        show(context, msg);
    }

    /**
     * The two long-toast aliases reach showLong in the same way.
     */
    public static void showLongToast(Context context, String msg) {
        showLong(context, msg);
    }

    public static void showToastLong(Context context, String msg) {
        showLong(context, msg);
    }
}
