package com.dranonex.ejl.utils;

/**
 * The {@link SpaceItemDecoration} under another name.
 */
public class SpacingItemDecoration extends SpaceItemDecoration {

    public SpacingItemDecoration(int horizontal, int vertical) {
        super(horizontal, vertical);
    }
}
