/*
 * A plain holder for one proposal: eleven string fields, each with a getter and a setter and no
 * parsing or checks, so every field is null until it is set. Because it is Serializable, a whole
 * proposal can be passed along as one object, for example as an Intent extra.
 */
package com.sh.tlzgh.model;

import java.io.Serializable;

/**
 * One proposal of the proposal box (提案): its title, time, unit and proposer, the case, the
 * departments, the reason, the proposed solution and how it was handled.
 */
public class TiAnListItemModel implements Serializable {
    /**
     * Pinned, so the stream id does not follow the class's computed default. A field added later
     * reads back as null from older serialized objects.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String createtime;
    private String unit;
    private String name;
    private String caseset;
    private String maindep;
    private String reason;
    private String solution;
    private String subdep;
    private String handing;
    /**
     * The id is a String like every other field here, so comparing two ids needs equals.
     */
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCaseset() {
        return caseset;
    }

    public void setCaseset(String caseset) {
        this.caseset = caseset;
    }

    public String getMaindep() {
        return maindep;
    }

    public void setMaindep(String maindep) {
        this.maindep = maindep;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getSubdep() {
        return subdep;
    }

    public void setSubdep(String subdep) {
        this.subdep = subdep;
    }

    public String getHanding() {
        return handing;
    }

    public void setHanding(String handing) {
        this.handing = handing;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
