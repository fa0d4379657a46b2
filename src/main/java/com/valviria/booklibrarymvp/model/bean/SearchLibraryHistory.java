package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A library name the user searched for, with when.
 * Entity of table "SEARCH_LIBRARY_HISTORY" (greenDAO, see SearchLibraryHistoryDao); the same class is parsed from the
 * server's JSON.
 */
public class SearchLibraryHistory {

    public Long id;
    public String keyword;
    public long createTime;

    // not stored in the table

    public SearchLibraryHistory() {
    }

    public SearchLibraryHistory(Long id, String keyword, long createTime) {
        this.id = id;
        this.keyword = keyword;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


}
