package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of a Juhe data API reply: error_code 0 is success, reason says why not, result is
 * the payload (kept as JSON).
 */
public class JuheApiResponse {
    @SerializedName("error_code")
    public int retCode;
    @SerializedName("reason")
    public String retMessage;
    @SerializedName("result")
    public JsonElement data;
}
