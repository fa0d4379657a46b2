/*
 * Wraps one Library so that toString gives the library's name; a null library makes toString
 * throw.
 */
package com.valviria.zdbooklibrary.mvp.model;

import com.valviria.booklibrarymvp.model.bean.Library;

public class LibraryTipModel {

    private Library mLibrary;

    public Library getLibrary(){
        return mLibrary;
    }

    public LibraryTipModel(Library library){
        mLibrary = library;
    }

    @Override
    public String toString() {
        return mLibrary.name;
    }
}
