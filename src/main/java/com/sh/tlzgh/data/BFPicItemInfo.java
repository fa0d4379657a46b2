/*
 * Entry for a BaseQuickAdapter multi-type list. Item type IMAGE (1) marks a file entry with a path
 * and file type, and ADD (2) marks the add tile.
 */
package com.sh.tlzgh.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BFPicItemInfo implements MultiItemEntity {
    public static final int IMAGE = 1;
    public static final int ADD = IMAGE + 1;
    private String path;
    private int itemType;
    private String fileType;

    public BFPicItemInfo(int itemType, String path, String fileType) {
        this.itemType = itemType;
        this.path = path;
        this.fileType = fileType;
    }

    /**
     * Leaves path and fileType null, which suits entries such as the add tile that carry no file.
     */
    public BFPicItemInfo(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isAdd() {
        return itemType == ADD;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Changing the type also changes what isAdd returns and which layout the adapter uses on its
     * next bind.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
