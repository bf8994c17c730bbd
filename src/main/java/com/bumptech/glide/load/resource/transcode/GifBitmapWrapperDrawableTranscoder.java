/*
 * Turns an a_2 resource into a resource typed as b.b by choosing one of two paths. When gL()
 * yields a non-null Bitmap resource, that resource goes through the injected sI transcoder.
 * Otherwise the resource from gM() is returned as it is. The bitmap path therefore gives whatever
 * result the transcoder supplied by the caller produces.
 */
package com.bumptech.glide.load.resource.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.k;
import com.bumptech.glide.load.resource.transcode.f;

public class GifBitmapWrapperDrawableTranscoder
        implements f<com.bumptech.glide.load.resource.e.a_2, com.bumptech.glide.load.resource.b.b> {
    private final f<Bitmap, k> sI;
    
    public GifBitmapWrapperDrawableTranscoder(f<Bitmap, k> bitmapDrawableResourceTranscoder) {
        this.sI = bitmapDrawableResourceTranscoder;
    }
    
    @Override
    public com.bumptech.glide.load.engine.k<com.bumptech.glide.load.resource.b.b> d(
            com.bumptech.glide.load.engine.k<com.bumptech.glide.load.resource.e.a_2> toTranscode) {
        com.bumptech.glide.load.resource.e.a_2 gifBitmap = toTranscode.get();
        com.bumptech.glide.load.engine.k<Bitmap> bitmapResource = gifBitmap.gL();
        com.bumptech.glide.load.engine.k<? extends com.bumptech.glide.load.resource.b.b> result;
        if (bitmapResource != null) {
            result = sI.d(bitmapResource);
        } else {
            result = gifBitmap.gM();
        }
        // Both branches meet here, and the unchecked cast only narrows the wildcard type for the
        // return.
        return (com.bumptech.glide.load.engine.k<com.bumptech.glide.load.resource.b.b>) result;
    }
    
    @Override
    public String getId() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
