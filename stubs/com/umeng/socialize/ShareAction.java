/*
 * Stand-in for com.umeng.socialize.ShareAction of the Umeng social share SDK (not served by any
 * registry). There is no share service here: open() shows no share board and sends nothing; it
 * reports to each listener, after the caller's current message, that the share was cancelled for
 * the first listed platform (nothing is ever reported as shared).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.Arrays;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMImage media;
    private String title;
    private String text;
    private String targetUrl;
    private UMShareListener[] listeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    /** No share service: the outcome "cancelled" is posted to the main thread. */
    public void open() {
        final SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Log.LOG) {
                    android.util.Log.d("ShareAction", "not shared (no share service): title=" + title
                            + " text=" + text + " url=" + targetUrl + " media=" + media
                            + " platforms=" + Arrays.toString(displayList));
                }
                if (Config.dialog != null && Config.dialog.isShowing()) {
                    Config.dialog.dismiss();
                }
                if (Config.IsToastTip) {
                    Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                }
                for (UMShareListener listener : listeners) {
                    if (listener != null) {
                        listener.onCancel(platform);
                    }
                }
            }
        });
    }
}
