/*
 * Gson fills a library's Id, Name, LogoUrl and FansLogin from the server's keys. Serializable lets
 * Java serialization copy the whole object, and getName exposes the name.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A library the reader can log in to.
 */
public class Library implements Serializable {
    @SerializedName("Id")
    public int id;
    @SerializedName("Name")
    public String name;
    @SerializedName("LogoUrl")
    public String logoUrl;
    @SerializedName("FansLogin")
    public int fansLogin;

    public String getName() {
        return name;
    }

}
