/*
 * Serializable bean for one action entry, holding display data (name, image URL, drawable
 * resource, show type, cut-line flag) and the target fields for its jump. Every value is reached
 * through plain getters and setters with no validation. A setter therefore accepts null and
 * overwrites the non-null default.
 */
package com.sh.tlzgh.data;

import com.sh.tlzgh.R;

public class MainActionItem extends BaseData {

    /**
     * These target fields have no initializer, so the String fields stay null until they are set.
     */
    private String code;
    private String columnId;
    private String jumpUrl;
    private String jumpNewsColumnId;
    private String jumpNewsBannercode;
    private String xcxUsername;
    private String xcxPath;
    /**
     * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int xcxVibe;
    private String jumpType;
    private String ID;

    /**
     * Display fields start non-null: empty strings, show type 1 and the cut line off.
     */
    private String name = "";
    private String imgUrl = "";
    private boolean isShowCutLine = false;
    private int showType = 1;
    private String actionType = "";
    /**
     * Holds an Android resource id, not a URL, and starts as R.mipmap.ic_launcher.
     */
    private int defaultImgRes = R.mipmap.ic_launcher;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getDefaultImgRes() {
        return defaultImgRes;
    }

    public void setDefaultImgRes(int defaultImgRes) {
        this.defaultImgRes = defaultImgRes;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpNewsColumnId() {
        return jumpNewsColumnId;
    }

    public void setJumpNewsColumnId(String jumpNewsColumnId) {
        this.jumpNewsColumnId = jumpNewsColumnId;
    }

    public String getJumpNewsBannercode() {
        return jumpNewsBannercode;
    }

    public void setJumpNewsBannercode(String jumpNewsBannercode) {
        this.jumpNewsBannercode = jumpNewsBannercode;
    }

    public String getXcxUsername() {
        return xcxUsername;
    }

    public void setXcxUsername(String xcxUsername) {
        this.xcxUsername = xcxUsername;
    }

    public String getXcxPath() {
        return xcxPath;
    }

    public void setXcxPath(String xcxPath) {
        this.xcxPath = xcxPath;
    }

    public int getXcxVibe() {
        return xcxVibe;
    }

    public void setXcxVibe(int xcxVibe) {
        this.xcxVibe = xcxVibe;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean getIsShowCutLine() {
        return isShowCutLine;
    }

    public void setIsShowCutLine(boolean isShowCutLine) {
        this.isShowCutLine = isShowCutLine;
    }

    /**
     * Reports only showType and actionType, so two items with different names or targets print
     * identically.
     */
    @Override
    public String toString() {
        return "MainActionItem{" +
                "showType=" + showType +
                ", actionType='" + actionType + '\'' +
                '}';
    }
}
