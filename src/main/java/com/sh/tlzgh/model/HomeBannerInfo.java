/*
 * Holds a banner flag and the banner items as HomeActivityModel entries.
 */
package com.sh.tlzgh.model;

import java.util.List;

/**
 * Banner实体类
 */
public class HomeBannerInfo {
    /**
     * This is a boxed Boolean that is null until set, so unboxing getHasBanner's result to boolean
     * would throw NullPointerException.
     */
    private Boolean hasBanner;
    private List<HomeActivityModel> bannerItemList;

    public Boolean getHasBanner() {
        return hasBanner;
    }

    public void setHasBanner(Boolean hasBanner) {
        this.hasBanner = hasBanner;
    }

    public List<HomeActivityModel> getBannerItemList() {
        return bannerItemList;
    }

    public void setBannerItemList(List<HomeActivityModel> bannerItemList) {
        this.bannerItemList = bannerItemList;
    }
}
