package com.sh.tlzgh.data;

/**
 * One slot of the home screen's top shortcut row. It is a {@link MainActionItem} (the same action
 * data: name, jump type/url/code, news column, mini program) plus where it is drawn (the slot's
 * layout, icon and text view ids), whether the slot is shown, and its icon: a network address
 * (the item's image url) or, when that is empty, a local drawable (the item's default image).
 */
public class MainTopActionItem extends MainActionItem {

    private int layoutId;
    private int imageViewId;
    private int textViewId;
    private boolean isShow;

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getImageViewId() {
        return imageViewId;
    }

    public void setImageViewId(int imageViewId) {
        this.imageViewId = imageViewId;
    }

    public int getTextViewId() {
        return textViewId;
    }

    public void setTextViewId(int textViewId) {
        this.textViewId = textViewId;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Never null: "" means the local drawable is used.
     */
    public String getIconUrl() {
        return getImgUrl() == null ? "" : getImgUrl();
    }

    public void setIconUrl(String iconUrl) {
        setImgUrl(iconUrl == null ? "" : iconUrl);
    }

    public String getJumpCode() {
        return getCode();
    }

    public void setJumpCode(String jumpCode) {
        setCode(jumpCode);
    }

    public int getRes() {
        return getDefaultImgRes();
    }

    public void setRes(int res) {
        setDefaultImgRes(res);
    }
}
