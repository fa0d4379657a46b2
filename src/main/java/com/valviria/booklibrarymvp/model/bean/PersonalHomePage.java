/*
 * Gson fills the reader's id, name and header URL, then two lists: Voices goes into homePageVoices
 * as MyReadVoiceList.MyReadVoice items, and Books becomes Book items. Either list stays null when
 * its key is absent.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A reader's home page: who, their recordings and books.
 */
public class PersonalHomePage {
    @SerializedName("UserId")
    public int userId;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("HeaderUrl")
    public String headerUrl;
    @SerializedName("Voices")
    public List<MyReadVoiceList.MyReadVoice> homePageVoices;
    @SerializedName("Books")
    public List<Book> books;

    public String getHeaderUrl() {
        return headerUrl;
    }

}
