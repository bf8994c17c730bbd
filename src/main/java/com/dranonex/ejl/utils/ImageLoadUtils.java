package com.dranonex.ejl.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 旧版页面的图片加载，同 ImageLoader（网址或本地 "file:///" 路径）
 */
public class ImageLoadUtils {

    public static void loadImage(Context context, ImageView imageView, String url) {
        ImageLoader.loadImage(context, imageView, url);
    }

    public static void load(Context context, ImageView imageView, String url) {
        ImageLoader.loadImage(context, imageView, url);
    }

    public static void loadAvatar(Context context, ImageView imageView, String url) {
        ImageLoader.loadCircleImage(context, imageView, url);
    }
}
