/*
 * Holds one new-item count per home page column and builds the counts from a JSON object keyed by
 * column code. getObjectFromJson walks the object's keys, compares each one with the codes in
 * Constants and stores the value through the setter for the matching column. The class is
 * Serializable, so an instance can be put into a Bundle or an Intent extra.
 */
package com.sh.tlzgh.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 首页栏目中new的数量
 */
public class HomeColumnNewsCount implements Serializable{
    /**
     * Every count is a primitive int, so a column whose key is absent from the JSON stays 0.
     */
    private int jjcCount;
    private int jgyCount;
    private int lxqCount;
    private int jycCount;
    private int xscCount;
    private int qawCount;
    private int qypCount;
    private int ckgCount;
    private int mjyCount;
    private int hlsCount;

    public int getXscCount() {
        return xscCount;
    }

    public void setXscCount(int xscCount) {
        this.xscCount = xscCount;
    }

    public int getQawCount() {
        return qawCount;
    }

    public void setQawCount(int qawCount) {
        this.qawCount = qawCount;
    }

    public int getQypCount() {
        return qypCount;
    }

    public void setQypCount(int qypCount) {
        this.qypCount = qypCount;
    }

    public int getCkgCount() {
        return ckgCount;
    }

    public void setCkgCount(int ckgCount) {
        this.ckgCount = ckgCount;
    }

    public int getMjyCount() {
        return mjyCount;
    }

    public void setMjyCount(int mjyCount) {
        this.mjyCount = mjyCount;
    }

    public int getHlsCount() {
        return hlsCount;
    }

    public void setHlsCount(int hlsCount) {
        this.hlsCount = hlsCount;
    }

    public int getJjcCount() {
        return jjcCount;
    }

    public void setJjcCount(int jjcCount) {
        this.jjcCount = jjcCount;
    }

    public int getJgyCount() {
        return jgyCount;
    }

    public void setJgyCount(int jgyCount) {
        this.jgyCount = jgyCount;
    }

    public int getLxqCount() {
        return lxqCount;
    }

    public void setLxqCount(int lxqCount) {
        this.lxqCount = lxqCount;
    }

    public int getJycCount() {
        return jycCount;
    }

    public void setJycCount(int jycCount) {
        this.jycCount = jycCount;
    }

    /**
     * Returns null for a null object and an instance for any other object. Keys that match no code
     * are ignored, and key order does not matter. Values pass through optInt, which turns numeric
     * strings into numbers and anything else into 0. For example,
     * {"jjc":3,"xsc":"2","abc":5,"qaw":"x"} gives jjcCount 3, xscCount 2, qawCount 0 and 0 for
     * every other count.
     */
    public static HomeColumnNewsCount getObjectFromJson(JSONObject object) {

        HomeColumnNewsCount homeColumnNewsCount = null;

        if (object != null) {
            homeColumnNewsCount = new HomeColumnNewsCount();
            // The keys are walked once, and JSON object keys are unique, so no setter runs twice.
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Codes are compared case-sensitively with equals, so a key such as "XSC" matches
                // nothing.
                if (Constants.XSC_.equals(key)) {
                    homeColumnNewsCount.setXscCount(object.optInt(key));
                } else if (Constants.QAW_.equals(key)) {
                    homeColumnNewsCount.setQawCount(object.optInt(key));
                } else if (Constants.QYP_.equals(key)) {
                    homeColumnNewsCount.setQypCount(object.optInt(key));
                } else if (Constants.CKG_.equals(key)) {
                    homeColumnNewsCount.setCkgCount(object.optInt(key));
                } else if (Constants.MJY_.equals(key)) {
                    homeColumnNewsCount.setMjyCount(object.optInt(key));
                } else if (Constants.HLS_.equals(key)) {
                    homeColumnNewsCount.setHlsCount(object.optInt(key));
                } else if (Constants.JJC_.equals(key)) {
                    homeColumnNewsCount.setJjcCount(object.optInt(key));
                } else if (Constants.JGY_.equals(key)) {
                    homeColumnNewsCount.setJgyCount(object.optInt(key));
                } else if (Constants.LXQ_.equals(key)) {
                    homeColumnNewsCount.setLxqCount(object.optInt(key));
                } else if (Constants.JYC_.equals(key)) {
                    homeColumnNewsCount.setJycCount(object.optInt(key));
                }
            }
        }
        return homeColumnNewsCount;
    }
}
