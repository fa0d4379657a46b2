package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for PictureSelector 2.x (not served): one picked file: its path, its MIME type (such as
 * "image/jpeg") and, when the pick asked for compression and it was done, the compressed copy's path.
 */
public class LocalMedia implements Serializable {
    private final String path;
    private final String mimeType;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }
}
