/*
 * Row for a sectioned list: either a header carrying a title string, or a content row wrapping one
 * AllCmsInfo. Both kinds can also hold a columnId and bannerCode.
 */
package com.sh.tlzgh.data;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MainSectionItem extends SectionEntity<AllCmsInfo> {


    /**
     * Neither constructor sets these two fields, so both stay null until their setters run.
     */
    private String columnId;

    private String bannerCode;

    public MainSectionItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MainSectionItem(AllCmsInfo data) {
        super(data);
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getBannerCode() {
        return bannerCode;
    }

    public void setBannerCode(String bannerCode) {
        this.bannerCode = bannerCode;
    }
}
