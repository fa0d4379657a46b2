/*
 * Holds the count of new messages read from the NewMessageCount key.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

public class NewMessage {

    @SerializedName("NewMessageCount")
    public int NewMessageCount;
}
