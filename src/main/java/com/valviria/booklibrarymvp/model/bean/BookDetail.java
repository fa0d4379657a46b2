/*
 * Holds one book's detail as Gson reads it from JSON, filling each field from the key named in its
 * @SerializedName annotation rather than from the Java field name. The fields are public, so
 * callers can skip the plain getters and setters. Chapters come in as a list of
 * BookContents.Contents items.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookDetail {

    /**
     * Gson matches key names exactly, case included, so a JSON "BookId" fills id; if a key is
     * missing, the field keeps its Java default of 0 or null.
     */
    @SerializedName("BookId")
    public long id;
    @SerializedName("Name")
    public String name;
    @SerializedName("Cover")
    public String cover;
    @SerializedName("Author")
    public String author;
    @SerializedName("Publish")
    public String publish;
    /**
     * A missing PublishTime leaves 0, since a primitive long cannot be null.
     */
    @SerializedName("PublishTime")
    public long publishTime;
    @SerializedName("Introduction")
    public String introduction;
    @SerializedName("AvgScore")
    public String avgScore;
    /**
     * The int fields for shelf state and EPUB and PDF existence likewise read 0 whenever their
     * keys are absent.
     */
    @SerializedName("BookShelfState")
    public int bookShelfState;
    @SerializedName("EpubExist")
    public int epubExist;
    @SerializedName("BookCatalog")
    public String bookCatalog;
    @SerializedName("EpubUrl")
    public String epubUrl;
    /**
     * This key is lower camel case, unlike its neighbours, so a response that sends "PdfUrl"
     * leaves pdfUrl null.
     */
    @SerializedName("pdfUrl")
    public String pdfUrl;
    @SerializedName("PdfExist")
    public int pdfExist;
    /**
     * Stays null, not an empty list, when the response has no ChapterList key.
     */
    @SerializedName("ChapterList")
    public List<BookContents.Contents> chapterList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public int getBookShelfState() {
        return bookShelfState;
    }

    public void setBookShelfState(int bookShelfState) {
        this.bookShelfState = bookShelfState;
    }

    public String getBookCatalog() {
        return bookCatalog;
    }

    public void setBookCatalog(String bookCatalog) {
        this.bookCatalog = bookCatalog;
    }

    public List<BookContents.Contents> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<BookContents.Contents> chapterList) {
        this.chapterList = chapterList;
    }

    public String getEpubUrl() {
        return epubUrl;
    }

    public void setEpubUrl(String epubUrl) {
        this.epubUrl = epubUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public int getEpubExist() {
        return epubExist;
    }

    public void setEpubExist(int epubExist) {
        this.epubExist = epubExist;
    }

    public int getPdfExist() {
        return pdfExist;
    }

    public void setPdfExist(int pdfExist) {
        this.pdfExist = pdfExist;
    }

}
