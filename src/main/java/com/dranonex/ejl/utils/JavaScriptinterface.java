/*
 * Bridges two script calls from a WebView page to a listener. Bridge methods run on a WebView
 * background thread, so each one reposts its call to the activity's UI thread before the listener
 * runs.
 */
package com.dranonex.ejl.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 网页中 js 调用 android.scan() / android.exit()，在主线程转给页面
 */
public class JavaScriptinterface {

    public interface JsListener {
        void scan();

        void exit();
    }

    private final Activity activity;
    private final JsListener listener;

    public JavaScriptinterface(Activity activity, JsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The annotation is what makes the method visible to page script on API 17 and later.
     */
    @JavascriptInterface
    public void scan() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.scan();
            }
        });
    }

    @JavascriptInterface
    public void exit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.exit();
            }
        });
    }
}
