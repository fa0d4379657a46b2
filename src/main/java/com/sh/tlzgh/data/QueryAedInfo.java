/*
 * Response model for an AED query, holding two counts, a time string and a list of DataBean
 * records. Gson fills it: @SerializedName maps the capitalised JSON keys onto the nested bean's
 * lower-case fields. The top-level fields map by their own names.
 */
package com.sh.tlzgh.data;

import com.google.gson.annotations.SerializedName;
import com.sh.tlzgh.data.model.response.BaseResponse;

import java.util.List;

public class QueryAedInfo extends BaseResponse{

    /**
     * Boxed Integer keeps "missing" apart from zero, because an absent key leaves null. Unboxing
     * null into an int throws NullPointerException, so check before arithmetic such as usecount
     * against allcount.
     */
    private Integer allcount;
    private Integer usecount;
    private String yyTime;

    public Integer getAllcount() {
        return allcount;
    }

    public void setAllcount(Integer allcount) {
        this.allcount = allcount;
    }

    public Integer getUsecount() {
        return usecount;
    }

    public void setUsecount(Integer usecount) {
        this.usecount = usecount;
    }

    public String getYyTime() {
        return yyTime;
    }

    public void setYyTime(String yyTime) {
        this.yyTime = yyTime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared after its accessors. It is null, not empty, when the response has no data key, so
     * guard before iterating.
     */
    private List<DataBean> data;



    /**
     * Static nested, so it can be created without an enclosing QueryAedInfo instance.
     */
    public static class DataBean {

        /**
         * Each annotation carries the exact JSON key, so a field can be renamed as long as its
         * annotation string still matches the response. Dropping an annotation leaves that field
         * unmapped and null.
         */
        @SerializedName("EId")
        private String eId;
        @SerializedName("AEDname")
        private String aEDname;
        @SerializedName("AEDcode")
        private String aEDcode;
        @SerializedName("AEDimg")
        private String aEDimg;
        @SerializedName("Location")
        private String location;
        @SerializedName("Brand")
        private String brand;
        /**
         * The status arrives as a number and stays boxed, so a missing value reads as null rather
         * than 0.
         */
        @SerializedName("IsStatus")
        private Integer isStatus;
        @SerializedName("UserRange")
        private String userRange;
        @SerializedName("AddressImg")
        private String addressImg;
        /**
         * Coordinates are kept as strings. Turning them into numbers needs Double.parseDouble or
         * similar, which throws NumberFormatException on blank or malformed text.
         */
        @SerializedName("AEDLatitude")
        private String aEDLatitude;
        @SerializedName("AEDlongitude")
        private String aEDlongitude;
        @SerializedName("OperationTime")
        private String operationTime;

        /**
         * Accessor names mirror the field names, giving geteId and getaEDname rather than getEId.
         * Callers must use these exact spellings.
         */
        public String geteId() {
            return eId;
        }

        public void seteId(String eId) {
            this.eId = eId;
        }

        public String getaEDname() {
            return aEDname;
        }

        public void setaEDname(String aEDname) {
            this.aEDname = aEDname;
        }

        public String getaEDcode() {
            return aEDcode;
        }

        public void setaEDcode(String aEDcode) {
            this.aEDcode = aEDcode;
        }

        public String getaEDimg() {
            return aEDimg;
        }

        public void setaEDimg(String aEDimg) {
            this.aEDimg = aEDimg;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public Integer getIsStatus() {
            return isStatus;
        }

        public void setIsStatus(Integer isStatus) {
            this.isStatus = isStatus;
        }

        public String getUserRange() {
            return userRange;
        }

        public void setUserRange(String userRange) {
            this.userRange = userRange;
        }

        public String getAddressImg() {
            return addressImg;
        }

        public void setAddressImg(String addressImg) {
            this.addressImg = addressImg;
        }

        public String getaEDLatitude() {
            return aEDLatitude;
        }

        public void setaEDLatitude(String aEDLatitude) {
            this.aEDLatitude = aEDLatitude;
        }

        public String getaEDlongitude() {
            return aEDlongitude;
        }

        public void setaEDlongitude(String aEDlongitude) {
            this.aEDlongitude = aEDlongitude;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }
    }

}
