/*
 * Wraps a list of LibraryActivity items in a Serializable holder; the constructor stores the given
 * list reference itself.
 */
package com.valviria.booklibrarymvp.model.bean;

import java.io.Serializable;
import java.util.List;

public class LibraryActivityList implements Serializable{

    public List<LibraryActivity> libraryActivities;

    public LibraryActivityList(List<LibraryActivity> data) {
        this.libraryActivities = data;
    }


}
