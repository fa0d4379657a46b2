package com.valviria.booklibrarymvp.model.bean;

/**
 * Row that heads a section of a list: title, subtitle and an optional button.
 */
public class LibraryCategory {
    public String title;
    public String subTitle;
    public String buttonText;
    public boolean isShowButton;
    public int pageCount;

    public LibraryCategory() {
    }

    public LibraryCategory(String title, String subTitle, String buttonText, boolean isShowButton, int pageCount) {
        this.title = title;
        this.subTitle = subTitle;
        this.buttonText = buttonText;
        this.isShowButton = isShowButton;
        this.pageCount = pageCount;
    }

}
