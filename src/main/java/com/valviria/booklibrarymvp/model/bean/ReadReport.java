/*
 * Holds one reading report from JSON: a progress value, a device model, a creation time and two
 * time tags.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

public class ReadReport {

    /**
     * Field names match the JSON keys exactly, capitals included.
     */
    @SerializedName("Progress")
    public int Progress;
    @SerializedName("DeviceModel")
    public String DeviceModel;
    @SerializedName("CreateTime")
    public long CreateTime;
    @SerializedName("TimeTag")
    public long TimeTag;
    @SerializedName("MonthTimeTag")
    public long MonthTimeTag;

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int Progress) {
        this.Progress = Progress;
    }

    public long getTimeTag() {
        return TimeTag;
    }

    public void setTimeTag(long TimeTag) {
        this.TimeTag = TimeTag;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String DeviceModel) {
        this.DeviceModel = DeviceModel;
    }

    /**
     * The parameter is lower-case, but the setter writes the capitalised MonthTimeTag field that
     * the key fills.
     */
    public void setMonthTimeTag(long monthTimeTag) {
        MonthTimeTag = monthTimeTag;
    }

    public long getMonthTimeTag() {
        return MonthTimeTag;
    }
}
