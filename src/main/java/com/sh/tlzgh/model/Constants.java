/*
 * Lists the short column type codes; HomeColumnNewsCount compares JSON keys against these values
 * to pick the count field that a key fills.
 */
package com.sh.tlzgh.model;

/**
 * 栏目类型常量
 */
public class Constants {
    public static final String CKG_ = "ckg";
    public static final String MJY_ = "mjy";
    public static final String HLS_ = "hls";
    public static final String JJC_ = "jjc";
    public static final String JGY_ = "jgy";
    public static final String LXQ_ = "lxq";
    public static final String JYC_ = "jyc";
    public static final String XSC_ = "xsc";
    public static final String QAW_ = "qaw";
    public static final String QYP_ = "qyp";
}
