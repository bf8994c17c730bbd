/*
 * Contract for turning a k of Z into a k of R, with getId naming the conversion.
 */
package com.bumptech.glide.load.resource.f;

import com.bumptech.glide.load.engine.k;

public interface f<Z, R> {
    k<R> d(k<Z> toTranscode);

    String getId();
}
