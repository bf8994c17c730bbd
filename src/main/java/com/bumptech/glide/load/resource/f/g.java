/*
 * Registry of f transcoders keyed by an h built from the decoded and transcoded classes. a stores
 * one, and i looks one up or throws IllegalArgumentException when none matches. When the two
 * classes are equal, i skips the map and returns h's shared pass-through instance.
 */
package com.bumptech.glide.load.resource.f;

import java.util.HashMap;
import java.util.Map;

public class g {
    private static final com.bumptech.glide.h.h sJ = new com.bumptech.glide.h.h();
    private final Map<com.bumptech.glide.h.h, f<?, ?>> sK = new HashMap<>();

    public <Z, R> void a(Class<Z> decodedClass, Class<R> transcodedClass,
            f<Z, R> transcoder) {
        sK.put(new com.bumptech.glide.h.h(decodedClass, transcodedClass), transcoder);
    }

    @SuppressWarnings("unchecked")
    public <Z, R> f<Z, R> i(Class<Z> decodedClass, Class<R> transcodedClass) {
        if (decodedClass.equals(transcodedClass)) {
            return (f<Z, R>) (f) h.gO();
        }
        f<Z, R> result;
        // Every lookup reuses the single static sJ, so holding its lock keeps another thread's
        // sJ.k call from landing between this thread's k call and its get.
        synchronized (sJ) {
            sJ.k(decodedClass, transcodedClass);
            result = (f<Z, R>) sK.get(sJ);
        }
        if (result == null) {
            throw new IllegalArgumentException("No transcoder registered for " + decodedClass + " and "
                    + transcodedClass);
        }
        return result;
    }
}
