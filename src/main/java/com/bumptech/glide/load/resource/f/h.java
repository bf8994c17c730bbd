/*
 * Pass-through transcoder whose d returns its input unchanged, so one stateless instance, sL,
 * serves every type through gO's unchecked cast.
 */
package com.bumptech.glide.load.resource.f;

import com.bumptech.glide.load.engine.k;

public class h<Z> implements f<Z, Z> {
    private static final h<?> sL = new h<>();
    
    @SuppressWarnings("unchecked")
    public static <Z> f<Z, Z> gO() {
        return (f<Z, Z>) sL;
    }
    
    @Override
    public k<Z> d(k<Z> toTranscode) {
        return toTranscode;
    }
    
    @Override
    public String getId() {
        return "";
    }
}
