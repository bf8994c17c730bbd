package com.dranonex.ejl.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 同 ImageLoader
 */
public class ImageUtils {

    public static void loadImage(Context context, ImageView imageView, String url) {
        ImageLoader.loadImage(context, imageView, url);
    }
}
