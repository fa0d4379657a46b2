package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A prize the member won in a library activity.
 */
public class Award {
    @SerializedName("Time")
    public long time;
    @SerializedName("Type")
    public String type;
    @SerializedName("Award")
    public String award;
    @SerializedName("Code")
    public String code;
}
