package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The QR code of the library's WeChat account.
 */
public class QRCode {
    @SerializedName("Url")
    public String url;
}
