/*
 * Stand-in for com.umeng.socialize.media.UMImage of the Umeng social share SDK (not served by any
 * registry): an image to share, given as a web address or as a drawable resource of the app. The
 * share sheet that ShareAction opens takes text only, so the image is not passed on.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
