package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A search word many readers use.
 */
public class HotKeyword {
    @SerializedName("Word")
    public String word;
}
