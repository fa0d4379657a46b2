package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every reply of the library server: retCode 0 is success, retMessage says why
 * not, and data is the payload, kept as JSON so callers parse it into their own bean.
 */
public class ApiResponse {
    @SerializedName("retCode")
    public int retCode;
    @SerializedName("retMessage")
    public String retMessage;
    @SerializedName("data")
    public JsonElement data;
}
