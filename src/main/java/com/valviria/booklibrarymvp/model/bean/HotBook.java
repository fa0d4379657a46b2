/*
 * Gson target for one book entry, with each annotated field taking the server's capitalized key.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A book in a ranking, search or suggestion list.
 */
public class HotBook {
    @SerializedName("BookId")
    public long bookId;
    @SerializedName("Name")
    public String name;
    @SerializedName("Cover")
    public String cover;
    @SerializedName("Author")
    public String author;
    @SerializedName("Introduction")
    public String introduction;
    @SerializedName("RankIndex")
    public int rankIndex;
    @SerializedName("CanReadAloud")
    public int canReadAloud;
    @SerializedName("PeopleSuggest")
    public int PeopleSuggest;
    @SerializedName("Suggester")
    public String suggester;
    @SerializedName("SuggestReason")
    public String suggestReason;
    @SerializedName("BookShelfState")
    public int bookShelfState;
    /**
     * This field has no annotation, so Gson fills it only from a key spelled exactly searchKey;
     * otherwise it stays null.
     */
    public String searchKey;
}
