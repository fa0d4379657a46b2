package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A folder (group) of books on the shelf; localCache 1 marks the offline working copy.
 * Entity of table "BOOKS_FOLDER" (greenDAO, see BooksFolderDao); the same class is parsed from the
 * server's JSON.
 */
public class BooksFolder {

    public Long id;
    @SerializedName("FolderId")
    public long folderId;
    @SerializedName("FolderName")
    public String name;
    public int localCache;
    public long oldFolderId;

    // not stored in the table
    @SerializedName("Books")
    public List<Book> books;

    public BooksFolder() {
    }

    public BooksFolder(Long id, long folderId, String name, int localCache, long oldFolderId) {
        this.id = id;
        this.folderId = folderId;
        this.name = name;
        this.localCache = localCache;
        this.oldFolderId = oldFolderId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLocalCache() {
        return localCache;
    }

    public void setLocalCache(int localCache) {
        this.localCache = localCache;
    }

    public long getOldFolderId() {
        return oldFolderId;
    }

    public void setOldFolderId(long oldFolderId) {
        this.oldFolderId = oldFolderId;
    }


}
