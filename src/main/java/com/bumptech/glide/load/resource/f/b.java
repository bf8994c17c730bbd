/*
 * Adapts a GlideBitmapDrawableTranscoder to this package's f interface. d hands the input straight
 * to the wrapped transcoder, and getId reports that transcoder's id, so both give the same result
 * and the same id.
 */
package com.bumptech.glide.load.resource.f;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.k;
import com.bumptech.glide.load.resource.transcode.GlideBitmapDrawableTranscoder;

public class b implements f<Bitmap, com.bumptech.glide.load.resource.b.b> {
    private final GlideBitmapDrawableTranscoder sH;
    
    public b(Context context) {
        this(new GlideBitmapDrawableTranscoder(context));
    }
    
    public b(GlideBitmapDrawableTranscoder glideBitmapDrawableTranscoder) {
        this.sH = glideBitmapDrawableTranscoder;
    }
    
    @Override
    public k<com.bumptech.glide.load.resource.b.b> d(k<Bitmap> toTranscode) {
        // The cast through raw k only retypes the wrapped transcoder's result; nothing is
        // converted here.
        return (k<com.bumptech.glide.load.resource.b.b>) (k) sH.d(toTranscode);
    }
    
    @Override
    public String getId() {
        return sH.getId();
    }
}
