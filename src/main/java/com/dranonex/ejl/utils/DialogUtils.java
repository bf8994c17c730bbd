/*
 * Builds and shows AlertDialogs while keeping at most one in the static dialog field. Every entry
 * point first dismisses and drops the current dialog, then builds a new one with a fresh builder.
 * The showDialog, showListDialog and createViewDialog paths attach RELEASE_ON_DISMISS so the
 * static references clear when their dialog closes. createViewDialog only builds the dialog and
 * the caller must show it. showDialogWithDismiss also finishes the calling activity when its
 * dialog closes.
 */
package com.dranonex.ejl.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.dranonex.ejl.base.BaseActivity;

/**
 * Dialog弹框
 */
public class DialogUtils {

    /**
     * Most recent dialog created here. Every method shares it, so showing any dialog closes the
     * previous one.
     */
    private static AlertDialog dialog;
    private static AlertDialog.Builder dialogBuilder;
    /**
     * Clears the static fields only if the dismissed dialog is still the current one. A late
     * dismiss callback from a replaced dialog therefore cannot drop the reference to its
     * successor.
     */
    private static final DialogInterface.OnDismissListener RELEASE_ON_DISMISS = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (dialog == dialogInterface) {
                dialog = null;
                dialogBuilder = null;
            }
        }
    };

    /**
     * 单按钮或双按钮弹框
     *
     * @param mContext      上下文
     * @param title         标题
     * @param msg           内容
     * @param okText        确定按钮显示文本
     * @param okInterface   确定按钮监听
     * @param errorText     取消按钮显示文本
     * @param errorInterface 取消按钮监听
     */
    public static void showDialog(Context mContext, String title, String msg, String okText, DialogInterface.OnClickListener okInterface,
                                  String errorText, DialogInterface.OnClickListener errorInterface) {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        dialogBuilder = new AlertDialog.Builder(mContext);
        // The cancel button is added only when errorText is non-empty, so a null text gives a
        // one-button dialog, as in HttpUtils2's offline prompt.
        if (!TextUtils.isEmpty(errorText)) {
            dialogBuilder.setPositiveButton(errorText,errorInterface);
        }
        dialog = dialogBuilder.setTitle(title).setMessage(msg).setNegativeButton(okText, okInterface)
                .create();
        dialog.setOnDismissListener(RELEASE_ON_DISMISS);
        dialog.show();
    }

    /**
     * 单按钮或双按钮弹框，弹框关闭后，当前界面退出
     *
     * @param mContext      上下文
     * @param title         标题
     * @param msg           内容
     * @param okText        确定按钮显示文本
     * @param okInterface   确定按钮监听
     * @param errorText     取消按钮显示文本
     * @param errorInterface 取消按钮监听
     */
    public static void showDialogWithDismiss(final Context mContext, String title, String msg, String okText, DialogInterface.OnClickListener okInterface,
                                             String errorText, DialogInterface.OnClickListener errorInterface) {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        dialogBuilder = new AlertDialog.Builder(mContext);
        // Each button is added only when its text is non-empty; with both empty the dialog has no
        // buttons.
        if (!TextUtils.isEmpty(okText)) {
            dialogBuilder.setPositiveButton(okText, okInterface);
        }
        if (!TextUtils.isEmpty(errorText)) {
            dialogBuilder.setNegativeButton(errorText,errorInterface);
        }
        dialog = dialogBuilder.setTitle(title).setMessage(msg)
                .create();
        dialog.show();
        // Any dismissal, by button or back key, runs the shared release and then finishes the
        // context, which must be a BaseActivity or the cast fails.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RELEASE_ON_DISMISS.onDismiss(dialogInterface);
                ((BaseActivity)mContext).finish();
            }
        });
    }

    /**
     * 列表Dialog
     *
     * @param mContext          上下文
     * @param title             标题
     * @param item              列表项
     * @param itemClickListener 列表监听
     */
    public static void showListDialog(Context mContext, String title, String[] item,
                                      DialogInterface.OnClickListener itemClickListener) {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        dialogBuilder = new AlertDialog.Builder(mContext);
        dialog = dialogBuilder.setTitle(title).setItems(item, itemClickListener)
                .setPositiveButton("取消",null)
                .create();
        dialog.setOnDismissListener(RELEASE_ON_DISMISS);
        dialog.show();
    }

    public static AlertDialog createViewDialog(Context mContext, String title, View v,
                                               DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancleListener) {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        dialogBuilder = new AlertDialog.Builder(mContext);
        // Each button appears only when its listener is non-null.
        if (okListener != null)
            dialogBuilder.setNegativeButton("确定", okListener);
        if (cancleListener != null)
            dialogBuilder.setPositiveButton("取消", cancleListener);
        dialog = dialogBuilder.setTitle(title).setView(v).create();
        dialog.setOnDismissListener(RELEASE_ON_DISMISS);
        // Returned without being shown. It still counts as the current dialog, so the next show
        // call here dismisses it.
        return dialog;
    }


}
