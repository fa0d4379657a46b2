/*
 * Holds a user profile as decoded by Gson, where each @SerializedName gives the JSON key a field
 * is read from and written to. The same object is what DBUserUtil hands to SQLiteUsersDatabase for
 * local storage.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

public class User {
    /**
     * Fields are public and also have accessors; Gson fills them directly by reflection, so the
     * getters and setters serve other code. Here the JSON key ServerId lands in the field named
     * id.
     */
    @SerializedName("ServerId")
    public int     id;
    @SerializedName("Nickname")
    public String  nickName;
    @SerializedName("CardNo")
    public String  cardNo;
    @SerializedName("HeaderUrl")//头像地址
    public String  headerUrl;
    @SerializedName("Library")
    public String libraryName;
    @SerializedName("ReadCount")
    public int readCount;//阅读本数
    @SerializedName("ReadTime")
    public int readTime;//阅读时间
    @SerializedName("RankIndex")
    public int rankIndex;//粉丝排名
    //粉丝编号
    @SerializedName("FansNo")
    public  String fansNo;
    @SerializedName("AppLoginCount")
    public  int appLoginCount;

    @SerializedName("Token")
    public String  token;
    public  int NewMessageCount;//未读订阅个数


    /**
     * Accessors mirror the annotated fields one for one and add no logic.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public int getRankIndex() {
        return rankIndex;
    }

    public void setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
    }

    public String getFansNo() {
        return fansNo;
    }

    public void setFansNo(String fansNo) {
        this.fansNo = fansNo;
    }

    public int getAppLoginCount() {
        return appLoginCount;
    }

    public void setAppLoginCount(int appLoginCount) {
        this.appLoginCount = appLoginCount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
