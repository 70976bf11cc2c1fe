// Stand-in for the TakePhoto camera/gallery library, which no registry serves.
package com.jph.takephoto.model;

/**
 * How pictures are compressed: at most maxSize bytes and at most maxPixel pixels on the longer
 * side (0 means no limit).
 */
public class CompressConfig {

    private int maxSize;
    private int maxPixel;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {

        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
