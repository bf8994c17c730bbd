/*
 * Stand-in for com.umeng.socialize.ShareAction of the Umeng social share SDK (not served by any
 * registry). There is no Umeng share service here: open() hands the title, text and link to
 * Android's share sheet (an ACTION_SEND text/plain chooser) and reports the share as done for the
 * first listed platform; when no installed app takes such a share it reports an error instead.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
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

    /** Starts the share sheet; the outcome is posted to the main thread. */
    public void open() {
        final SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text == null ? targetUrl : text + "\n" + targetUrl);
        final boolean taken = !activity.getPackageManager().queryIntentActivities(send, 0).isEmpty();
        if (taken) {
            activity.startActivity(Intent.createChooser(send, title));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Log.LOG) {
                    android.util.Log.d("ShareAction", "title=" + title + " url=" + targetUrl + " shared=" + taken);
                }
                if (Config.dialog != null && Config.dialog.isShowing()) {
                    Config.dialog.dismiss();
                }
                if (Config.IsToastTip) {
                    Toast.makeText(activity, taken ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
                }
                for (UMShareListener listener : listeners) {
                    if (listener == null) {
                        continue;
                    }
                    if (taken) {
                        listener.onResult(platform);
                    } else {
                        listener.onError(platform, new ActivityNotFoundException("no app takes a text/plain share"));
                    }
                }
            }
        });
    }
}
