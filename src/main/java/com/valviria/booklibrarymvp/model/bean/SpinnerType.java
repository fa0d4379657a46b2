package com.valviria.booklibrarymvp.model.bean;

/**
 * An entry of a drop-down or settings row: title, value, shown content and the event type it posts.
 */
public class SpinnerType {
    public String title;
    public int value;
    public String content;
    public String type;

    public SpinnerType() {
    }

    public SpinnerType(String title, int value) {
        this.title = title;
        this.value = value;
    }

    public SpinnerType(String title, int value, String content, String type) {
        this.title = title;
        this.value = value;
        this.content = content;
        this.type = type;
    }

}
