// Stand-in for the TakePhoto camera/gallery library, which no registry serves.
package com.jph.takephoto.model;

/**
 * The picture a TakePhoto call produced.
 */
public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    /**
     * The picture, null when taking it failed before it was written.
     */
    public TImage getImage() {
        return image;
    }
}
