/*
 * Stand-in for com.umeng.socialize.media.UMImage of the Umeng social share SDK (not served by any
 * registry): an image to share, given as a web address or as a drawable resource of the app.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Context context;
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.url = null;
        this.resId = resId;
    }

    @Override
    public String toString() {
        return url != null ? url : context.getResources().getResourceName(resId);
    }
}
