package com.valviria.booklibrarymvp.model.bean;

/**
 * Row of a folder chooser: an icon, a name and whether it can be picked.
 */
public class BooksFolderCategory {
    public int resId;
    public String name;
    public boolean enable;
    public int type;

    public BooksFolderCategory() {
    }

    public BooksFolderCategory(int resId, String name, boolean enable, int type) {
        this.resId = resId;
        this.name = name;
        this.enable = enable;
        this.type = type;
    }

}
