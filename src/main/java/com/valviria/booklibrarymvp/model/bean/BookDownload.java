/*
 * Gson-mapped download record holding a download id, an expiry end time and per-format file times;
 * the file times are public fields with no accessors.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

public class BookDownload {

    /**
     * Each long stays 0 when its key is absent.
     */
    @SerializedName("DownloadId")
    public long downloadId;
    @SerializedName("ExpireEndTime")
    public long expireEndTime;
    @SerializedName("PdfFileTime")
    public long PdfFileTime;
    @SerializedName("EpubFileTime")
    public long EpubFileTime;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getExpireEndTime() {
        return expireEndTime;
    }

    public void setExpireEndTime(long expireEndTime) {
        this.expireEndTime = expireEndTime;
    }

}
