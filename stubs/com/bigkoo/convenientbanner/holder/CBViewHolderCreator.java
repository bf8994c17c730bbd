/*
 * Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator of ConvenientBanner 2.0.x (not
 * served by any registry): makes one Holder per banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
