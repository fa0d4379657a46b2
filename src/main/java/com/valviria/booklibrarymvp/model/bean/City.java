package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A city that has libraries.
 */
public class City {
    @SerializedName("City")
    public String city;
}
