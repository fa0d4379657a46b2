package com.sh.tlzgh.data;

/**
 * One entry of a function grid (tools tab, service station): id, title, icon and a "new" dot flag.
 */
public class Function {

    private int id;
    private String name;
    private int drawableId;
    private boolean showDot;

    public Function(int id, String name, int drawableId) {
        this(id, name, drawableId, false);
    }

    public Function(int id, String name, int drawableId, boolean showDot) {
        this.id = id;
        this.name = name;
        this.drawableId = drawableId;
        this.showDot = showDot;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }
}
