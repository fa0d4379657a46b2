package com.valviria.booklibrarymvp.model.bean;

/**
 * Row that heads a recording list with its count.
 */
public class MyReadCountTitle {
    public int count;

    public MyReadCountTitle() {
    }

    public MyReadCountTitle(int count) {
        this.count = count;
    }

}
