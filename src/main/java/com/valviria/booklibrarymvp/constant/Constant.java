/*
 * Holds shared constants used elsewhere: two fully qualified service class names, relative
 * resource and request paths, key names, and two numbered sets of integer codes for complaints;
 * nothing here is computed at run time.
 */
package com.valviria.booklibrarymvp.constant;

public class Constant {

    /**
     * Plain strings rather than class references, so this class does not depend on those service
     * classes being present at compile time.
     */
    public static final String config_ConfigService = "org.geometerplus.android.fbreader.config.ConfigService";
    public static final String fbreader_ApiService = "org.geometerplus.android.fbreader.api.ApiService";

    public static final String listbooks = "listbooks";
    /**
     * Relative paths with no leading slash, so they must be joined to some base by the caller.
     */
    public static final String images = "static/images/logo-120x120.png";
    public static final String images2 = "static/images/folders-light/search.png";
    /**
     * Format pattern with one %s slot, for example String.format(search, "abc") yields
     * "opds/search/abc".
     */
    public static final String search = "opds/search/%s";

    public static final String sync = "sync";
    public static final String litres = "litres";
    public static final String search2 = "search";
    public static final String summary = "summary";

    public static final String name = "name";
    public static final String value = "value";
    public static final String alias = "alias";
    public static final String type = "type";

    /**
     * 书评类型
     */
    public static final int COMPLAIN_DEPTH_TYPE_COMMENT = 1;

    /**
     * 心语处文章
     */
    public static final int COMPLAIN_DEPTH_TYPE_OPINION = 2;

    /**
     * 书评回复
     */
    public static final int COMPLAIN_DEPTH_TYPE_REPLY = 3;

    /**
     * 朗读
     */
    public static final int COMPLAIN_DEPTH_TYPE_READ_VOICE = 4;

    /**
     * 朗读评论
     */
    public static final int COMPLAIN_DEPTH_TYPE_READ_VOICE_COMMENT = 5;

    /**
     * 朗读回复
     */
    public static final int COMPLAIN_DEPTH_TYPE_READ_VOICE_REPLY = 6;

    /**
     * 投诉类型
     */
    public static final int COMPLAIN_TYPE_SHEQING = 1;
    /**
     * Complaint type codes run 1 to 5 with COMPLAIN_TYPE_OTHER last; they reuse the same values as
     * the depth codes above, so the two sets cannot be told apart by value alone.
     */
    public static final int COMPLAIN_TYPE_QIZHA = 2;
    public static final int COMPLAIN_TYPE_AD = 3;
    public static final int COMPLAIN_TYPE_FANDONG = 4;
    public static final int COMPLAIN_TYPE_OTHER = 5;
}
