package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An upload token for Qiniu storage, with the new header URL.
 */
public class Qiniu {
    @SerializedName("Token")
    public String token;
    @SerializedName("HeaderUrl")
    public String headerUrl;

    public String getToken() {
        return token;
    }

}
