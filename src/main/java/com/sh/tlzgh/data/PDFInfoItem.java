/*
 * Holds one issue's cover, file address, name and id as strings that are never null. Each field
 * starts as "" and each setter turns null into "", so readers need no null checks.
 */
package com.sh.tlzgh.data;

/**
 * One issue of the union magazine as shown in the PDF grid.
 */
public class PDFInfoItem {

    private String coverUrl = "";
    private String fileUrl = "";
    private String name = "";
    private String id = "";

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl == null ? "" : coverUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl == null ? "" : fileUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }
}
