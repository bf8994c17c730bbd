/*
 * Wraps Glide loads into ImageViews. The overloads taking an Activity, Fragment or Context only
 * choose which Glide.with scope the request is tied to. Each then hands off to one private loader
 * per source kind: URLs, URLs with a caller-supplied error image, and drawable resources. Empty
 * URLs and resource id 0 load nothing and leave the view as it is. loadCircleImage decodes a
 * bitmap and shows it clipped to a circle.
 */
package com.dranonex.ejl.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dranonex.ejl.R;

public class ImageLoader {

    public static void loadImage(Activity activity, ImageView ivImg, String imgUrl){
        // Glide.with(activity) ties the request to the activity's lifecycle, so it is paused or
        // cleared along with it.
        loadImageInto(com.bumptech.glide.Glide.with(activity), imgUrl, ivImg);
    }
    public static void loadImage(Fragment fragment, ImageView ivImg, String imgUrl){
        loadImageInto(com.bumptech.glide.Glide.with(fragment), imgUrl, ivImg);
    }
    public static void loadImage(Context context, ImageView ivImg, String imgUrl){
        loadImageInto(com.bumptech.glide.Glide.with(context), imgUrl, ivImg);
    }

    public static void loadImageWithError(Context context, ImageView ivImg, String imgUrl,int error){
        loadImageIntoWithError(com.bumptech.glide.Glide.with(context), imgUrl, ivImg,error);
    }

    public static void loadImageRes(Activity activity, ImageView ivImg, int imgUrl){
        loadResImageInto(com.bumptech.glide.Glide.with(activity), imgUrl, ivImg);
    }
    public static void loadImageRes(Fragment fragment, ImageView ivImg, int imgUrl){
        loadResImageInto(com.bumptech.glide.Glide.with(fragment), imgUrl, ivImg);
    }
    public static void loadImageRes(Context context, ImageView ivImg, int imgUrl){
        loadResImageInto(com.bumptech.glide.Glide.with(context), imgUrl, ivImg);
    }


    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(final Context context, final ImageView imageView, String url) {
        // asBitmap makes setResource receive a Bitmap that RoundedBitmapDrawableFactory can wrap;
        // the placeholder shows until the load completes.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ico_default_cir_1_1)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    private static void loadImageInto(com.bumptech.glide.RequestManager requestManager, String imgUrl, ImageView ivImg){
        if (!TextUtils.isEmpty(imgUrl)){
            // Matching is case-sensitive: a URL ending in .gif loads as an animated GIF, while one
            // ending in .GIF takes the static bitmap branch.
            if (!imgUrl.endsWith(".gif")){
                requestManager.load(imgUrl)
                        .centerCrop()
                        .error(R.drawable.ico_default_1_1)
                        .into(ivImg);
            }else if (imgUrl.endsWith(".gif")){
                requestManager.load(imgUrl)
                        .asGif()
                        .centerCrop()
                        .error(R.drawable.ico_default_1_1)
                        .into(ivImg);
            }
        }
    }
    private static void loadImageIntoWithError(com.bumptech.glide.RequestManager requestManager, String imgUrl, ImageView ivImg,int error){
        if (!TextUtils.isEmpty(imgUrl)){

                // Unlike loadImageInto, this skips GIF URLs and leaves the view unchanged.
                if (!imgUrl.endsWith(".gif")){
                    requestManager.load(imgUrl)
                            .centerCrop()
                            .error(error)
                            .into(ivImg);
                }
        }
    }
    private static void loadResImageInto(com.bumptech.glide.RequestManager requestManager, int imgRes, ImageView ivImg){
        // 0 is treated as no image, so the view keeps its current content.
        if (imgRes != 0){
            requestManager.load(imgRes)
                    .centerCrop()
                    .into(ivImg);
        }
    }
}
