/*
 * Holds one titled text; Gson fills the public fields from the JSON keys in the annotations, and
 * the getters and setters only reach those same fields.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A titled text (row of HomeAdapter).
 */
public class Article {
    /**
     * The JSON key is capitalised ("Title") while the field is lower case, so renaming the field
     * is harmless but the key must match the server.
     */
    @SerializedName("Title")
    public String title;
    @SerializedName("Content")
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
