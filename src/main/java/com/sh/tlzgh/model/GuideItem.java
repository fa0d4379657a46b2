package com.sh.tlzgh.model;

/**
 * One guide picture: its address and where it comes from (0 or 1: the network, the address is a
 * URL; 3: the app, the address is a resource id).
 */
public class GuideItem {
    private final String imgUrl;
    private final int type;

    public GuideItem(String imgUrl, int type) {
        this.imgUrl = imgUrl;
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }
}
