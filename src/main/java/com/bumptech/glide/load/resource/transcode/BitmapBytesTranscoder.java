/*
 * Turns a Bitmap resource into a byte-array resource by compressing it into memory with a fixed
 * format and quality, which default to JPEG at 100.
 */
package com.bumptech.glide.load.resource.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.k;
import com.bumptech.glide.load.resource.transcode.f;

import java.io.ByteArrayOutputStream;

public class BitmapBytesTranscoder implements f<Bitmap, byte[]> {
    private final Bitmap.CompressFormat qK;
    private final int quality;

    public BitmapBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * quality is handed to Bitmap.compress, which takes 0 to 100 and ignores it for lossless PNG.
     */
    public BitmapBytesTranscoder(Bitmap.CompressFormat compressFormat, int quality) {
        this.qK = compressFormat;
        this.quality = quality;
    }

    @Override
    public k<byte[]> d(k<Bitmap> toTranscode) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(qK, quality, os);
        // Recycling comes only after compress has read the bitmap, when the bytes already sit in
        // os.
        toTranscode.recycle();
        return new com.bumptech.glide.load.resource.a.a_2(os.toByteArray());
    }
    
    @Override
    public String getId() {
        return "BitmapBytesTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
