/*
 * Gson fills these two public fields from the JSON keys hasTip and text.
 */
package com.valviria.zdbooklibrary.mvp.model;

import com.google.gson.annotations.SerializedName;

public class TLJVersionTip {
    @SerializedName("hasTip")
    public int hasTip;
    @SerializedName("text")
    public String text;

}
