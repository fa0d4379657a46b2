/*
 * Holds a JSON response with an expiry value and a list of suggested books. Gson fills the fields
 * through the @SerializedName keys, which differ in case from the field names.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeMessage {

    @SerializedName("Expire")
    public int expire;

    @SerializedName("SuggestList")
    public List<Book> SuggestList;

    public List<Book> getSuggestList() {
        return SuggestList;
    }

    public void setSuggestList(List<Book> SuggestList) {
        this.SuggestList = SuggestList;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int Expire) {
        this.expire = Expire;
    }
}
