package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The table of contents of a book: its chapters and the catalogue text.
 */
public class BookContents {
    @SerializedName("ChapterList")
    public List<Contents> contentsList;
    @SerializedName("BookCatalog")
    public String bookCatalog;

    /** One chapter: its title and where it starts. */
    public static class Contents {
        @SerializedName("Title")
        public String title;
        @SerializedName("ParagraphIndex")
        public int paragraphIndex;
        @SerializedName("PageIndex")
        public int pageIndex;
    }

}
