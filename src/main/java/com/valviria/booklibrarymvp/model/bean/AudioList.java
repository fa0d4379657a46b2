/*
 * Holds one user's list of recordings together with the ids, name and recording count that
 * accompany it. Its fields are public and also have matching getters and setters, so direct access
 * and the accessors read the same values.
 */
package com.valviria.booklibrarymvp.model.bean;

import java.util.List;

public class AudioList {
    public   List<MyReadVoiceList.MyReadVoice> audios;//作品list
    public int viewMemberId;
    public int userId;
    public String userName;
    /**
     * Stored independently of audios, so nothing here keeps it equal to audios.size().
     */
    public int hisVoiceCount;

    public List<MyReadVoiceList.MyReadVoice> getAudios() {
        return audios;
    }

    public void setAudios(List<MyReadVoiceList.MyReadVoice> audios) {
        this.audios = audios;
    }

    public int getViewMemberId() {
        return viewMemberId;
    }

    public void setViewMemberId(int viewMemberId) {
        this.viewMemberId = viewMemberId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setHisVoiceCount(int hisVoiceCount) {
        this.hisVoiceCount = hisVoiceCount;
    }
    public int getHisVoiceCount() {
        return hisVoiceCount;
    }
}
