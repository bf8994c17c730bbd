/*
 * Turns a d.b resource into a byte-array resource by wrapping the array its getData() returns in
 * an a_2. The input resource itself is neither recycled nor changed here.
 */
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.load.engine.k;
import com.bumptech.glide.load.resource.transcode.f;

public class GifDrawableBytesTranscoder implements f<com.bumptech.glide.load.resource.d.b, byte[]> {
    @Override
    public k<byte[]> d(k<com.bumptech.glide.load.resource.d.b> toTranscode) {
        com.bumptech.glide.load.resource.d.b gifData = toTranscode.get();
        return new com.bumptech.glide.load.resource.a.a_2(gifData.getData());
    }
    
    @Override
    public String getId() {
        return "GifDrawableBytesTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
