package com.valviria.booklibrarymvp.model.bean;

/**
 * Row of a settings list that shows a button.
 */
public class ButtonItem {
    public int id;
    public String text;
    public String type;

    public ButtonItem() {
    }

    public ButtonItem(int id, String text, String type) {
        this.id = id;
        this.text = text;
        this.type = type;
    }

}
