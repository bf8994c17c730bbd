/*
 * Stand-in for com.jph.takephoto.model.CropOptions of TakePhoto (not served by any registry): the
 * size in pixels a picked picture is cropped to.
 */
package com.jph.takephoto.model;

public class CropOptions {
    private int outputX;
    private int outputY;

    private CropOptions() {
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
