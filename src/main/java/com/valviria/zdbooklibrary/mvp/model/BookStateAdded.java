/*
 * Pairs a Book with an int network-error value; both are unchecked fields, and the error starts at
 * 0.
 */
package com.valviria.zdbooklibrary.mvp.model;

import com.valviria.booklibrarymvp.model.bean.Book;

public class BookStateAdded {

    public Book book;

    private int mNetworkError;

    public int getNetworkError() {
        return mNetworkError;
    }

    public void setNetworkError(int mNetworkError) {
        this.mNetworkError = mNetworkError;
    }
}
