/*
 * Stand-in for com.jph.takephoto.model.TImage of TakePhoto (not served by any registry): one picked
 * picture, its file path and, once compressed, the path of the compressed copy.
 */
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;
    private String compressPath;

    private TImage(String path) {
        this.originalPath = path;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** Path of the compressed copy; null unless compression was enabled on the TakePhoto. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
