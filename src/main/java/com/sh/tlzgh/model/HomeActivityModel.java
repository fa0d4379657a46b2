/*
 * A plain holder for one banner: each field is set through its setter and read back through its
 * getter, with no parsing or checks of its own.
 */
package com.sh.tlzgh.model;

/**
 * One activity banner of the old home: a news page (newsUrl, code) or a column
 * (columnItemModel), with its title and picture.
 */
public class HomeActivityModel {

    /**
     * A Boolean object, not a boolean, so it stays null until setNews is called; unboxing
     * getNews() before then throws a NullPointerException.
     */
    private Boolean news;
    private HomeColumnItemModel columnItemModel;
    private String newsUrl;
    private String title;
    private String imgUrl;
    private String code;

    public Boolean getNews() {
        return news;
    }

    public void setNews(Boolean news) {
        this.news = news;
    }

    public HomeColumnItemModel getColumnItemModel() {
        return columnItemModel;
    }

    public void setColumnItemModel(HomeColumnItemModel columnItemModel) {
        this.columnItemModel = columnItemModel;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
