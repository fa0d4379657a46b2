/*
 * Holds the values for a submitted action mapped to JSON keys: an activity id, an exchange code, a
 * charge result, a length id and a click id.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

public class SubmitLog{

    @SerializedName("ActivityId")
    public long activityId;
    @SerializedName("ExchangeCode")
    public String exchangeCode;
    /**
     * The ChargeRet key is stored in chageRet, and its accessors keep that spelling.
     */
    @SerializedName("ChargeRet")
    public int chageRet;
    @SerializedName("LengthId")
    public int lengthId;
    @SerializedName("ClickId")
    public int clickId;//操作id

    public int getLengthId() {
        return lengthId;
    }

    public void setLengthId(int lengthId) {
        this.lengthId = lengthId;
    }

    public int getClickId() {
        return clickId;
    }

    public void setClickId(int clickId) {
        this.clickId = clickId;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public long getActivityId() {
        return activityId;
    }

    /**
     * Stores into activityId despite the capitalised parameter name.
     */
    public void setActivityId(long ActivityId) {
        this.activityId = ActivityId;
    }

    public int getChageRet() {
        return chageRet;
    }

    public void setChageRet(int chageRet) {
        this.chageRet = chageRet;
    }
}
