package com.luck.picture.lib.config;

/** Stand-in for PictureSelector 2.x (not served): the kinds of media the picker can offer. */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** Pictures only. */
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    /** Videos only. */
    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }
}
