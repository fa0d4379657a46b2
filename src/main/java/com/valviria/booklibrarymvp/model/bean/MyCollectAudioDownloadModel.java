package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The member's collected recordings: the books and every recording.
 */
public class MyCollectAudioDownloadModel {
    @SerializedName("BookList")
    public List<MyReadVoiceBook> BookList;
    @SerializedName("DetailList")
    public List<MyReadVoiceList.MyReadVoice> DetailList;
}
