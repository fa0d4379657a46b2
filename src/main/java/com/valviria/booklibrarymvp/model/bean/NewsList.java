package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Row with the library's news lines.
 */
public class NewsList {
    @SerializedName("Newses")
    public List<News> newses;

    /** One news line. */
    public static class News {
        @SerializedName("Msg")
        public String msg;
    }

}
