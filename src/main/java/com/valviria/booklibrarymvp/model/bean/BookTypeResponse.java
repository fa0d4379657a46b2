package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The categories of the library (BookType).
 */
public class BookTypeResponse {
    @SerializedName("BookTypes")
    public List<BookType> bookTypes;
}
