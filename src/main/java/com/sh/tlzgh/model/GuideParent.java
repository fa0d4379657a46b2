/*
 * Holds the startup guide page's two GuideItem lists, guideImgList and guideBtnImgList, with plain
 * accessors and no parsing; both stay null until set.
 */
package com.sh.tlzgh.model;

import java.util.List;

/**
 * <p>启动引导页model</p>
 */

public class GuideParent {
    private List<GuideItem> guideImgList;
    private List<GuideItem> guideBtnImgList;

    public List<GuideItem> getGuideImgList() {
        return guideImgList;
    }

    public void setGuideImgList(List<GuideItem> guideImgList) {
        this.guideImgList = guideImgList;
    }

    public List<GuideItem> getGuideBtnImgList() {
        return guideBtnImgList;
    }

    public void setGuideBtnImgList(List<GuideItem> guideBtnImgList) {
        this.guideBtnImgList = guideBtnImgList;
    }
}
