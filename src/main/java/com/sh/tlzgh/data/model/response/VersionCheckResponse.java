/*
 * Version check result. Info gives ver_no, desc, download_url and is_forced, and is_forced is
 * false unless it is set.
 */
package com.sh.tlzgh.data.model.response;

/**
 * 版本检测
 */
public class VersionCheckResponse extends BaseResponse {

    public Info result;

    public static class Info {
        /**
         * 1.0.0
         */
        public String ver_no;
        public String desc;
        public String download_url;
        public boolean is_forced;//是否强制更新
    }
}
