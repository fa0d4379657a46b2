package com.valviria.booklibrarymvp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of a Qiniu upload: the address of the uploaded file.
 */
public class UrlModel {
    @SerializedName("Url")
    public String Url;
}
