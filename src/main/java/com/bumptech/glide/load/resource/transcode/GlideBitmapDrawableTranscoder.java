/*
 * Wraps a Bitmap resource in a bitmap.k built with the app's Resources and returns it inside a
 * bitmap.l together with iC. The Context constructor only gathers these two values: Resources from
 * the context and iC from l.au(context).dT().
 */
package com.bumptech.glide.load.resource.transcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.l;
import com.bumptech.glide.load.resource.bitmap.k;
import com.bumptech.glide.load.resource.transcode.f;

public class GlideBitmapDrawableTranscoder implements f<Bitmap, k> {
    private final Resources resources;
    private final com.bumptech.glide.load.engine.a.c iC;
    
    public GlideBitmapDrawableTranscoder(Context context) {
        this(context.getResources(), l.au(context).dT());
    }
    
    public GlideBitmapDrawableTranscoder(Resources resources, com.bumptech.glide.load.engine.a.c bitmapPool) {
        this.resources = resources;
        this.iC = bitmapPool;
    }
    
    @Override
    public com.bumptech.glide.load.engine.k<k> d(com.bumptech.glide.load.engine.k<Bitmap> toTranscode) {
        // The bitmap is used as it is, with no copy or resize in this method.
        k drawable = new k(resources, toTranscode.get());
        return new com.bumptech.glide.load.resource.bitmap.l(drawable, iC);
    }
    
    @Override
    public String getId() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
