package com.luck.picture.lib.config;

/** Stand-in for PictureSelector 2.x (not served): request code and intent keys of the picker. */
public final class PictureConfig {
    /** The usual request code of a pick, for onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /** The picked media, an ArrayList of LocalMedia, in the result intent. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    public static final String EXTRA_MIME_TYPE = "extra_mime_type";
    public static final String EXTRA_MAX_SELECT_NUM = "extra_max_select_num";
    public static final String EXTRA_COMPRESS = "extra_compress";
    public static final String EXTRA_VIDEO_MAX_SECOND = "extra_video_max_second";

    private PictureConfig() {
    }
}
