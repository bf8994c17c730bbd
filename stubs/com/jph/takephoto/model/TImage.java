/*
 * Stand-in for com.jph.takephoto.model.TImage of TakePhoto (not served by any registry): one picked
 * picture and, once compressed, the path of the compressed copy.
 */
package com.jph.takephoto.model;

public class TImage {
    private String compressPath;

    private TImage() {
    }

    public static TImage of() {
        return new TImage();
    }

    /** Path of the compressed copy; null unless compression was enabled on the TakePhoto. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
