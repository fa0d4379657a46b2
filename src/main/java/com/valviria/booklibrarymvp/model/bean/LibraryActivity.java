/*
 * Gson maps each capitalized server key onto one field, and Books becomes a list of Book. Because
 * the class is Serializable, Java serialization can copy the whole object, list included, but only
 * if every Book in the list is serializable too.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A reading activity of the library (type 3 is a read-aloud activity).
 */
public class LibraryActivity implements Serializable {
    @SerializedName("Id")
    public int id;
    @SerializedName("Desc")
    public String desc;
    @SerializedName("Detail")
    public String detail;
    @SerializedName("Award")
    public String award;
    @SerializedName("AwardPicUrl")
    public String awardPicUrl;
    @SerializedName("GetMethod")
    public String getMethod;
    @SerializedName("Location")
    public String location;
    @SerializedName("LogoUrl")
    public String logoUrl;
    @SerializedName("TopicLogo")
    public String topicLogo;
    @SerializedName("ActivityTypeExtra")
    public String activityTypeExtra;
    @SerializedName("ActivityType")
    public int activityType;
    @SerializedName("AwardCount")
    public int awardCount;
    @SerializedName("BookId")
    public long bookId;
    /**
     * StartTime and EndTime are read as longs, in whatever unit the server sends.
     */
    @SerializedName("StartTime")
    public long startTime;
    @SerializedName("EndTime")
    public long endTime;
    @SerializedName("Books")
    public List<Book> books;

    public String getLogoUrl() {
        return logoUrl;
    }

}
