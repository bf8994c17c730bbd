/*
 * Stand-in for com.jph.takephoto.compress.CompressConfig of TakePhoto (not served by any registry):
 * the largest file size (bytes) and longest side (pixels) a compressed picture may have.
 */
package com.jph.takephoto.compress;

public class CompressConfig {
    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;

    private CompressConfig() {
    }

    /** 100 KB, 1200 pixels. */
    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }
}
