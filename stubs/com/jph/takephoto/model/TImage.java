// Stand-in for the TakePhoto camera/gallery library, which no registry serves.
package com.jph.takephoto.model;

/**
 * One picture taken: the file as taken and the compressed file.
 */
public class TImage {

    private final String originalPath;
    private String compressPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /**
     * The compressed file; the original one when compression was off.
     */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
