package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.model.bean.Library;
import com.valviria.booklibrarymvp.model.bean.SearchLibraryHistory;

import java.util.List;

/**
 * The library search screen: past searches and the libraries found.
 */
public interface SearchLibraryView {
    void showSearchHistory(List<SearchLibraryHistory> histories);

    void showSearchResult(List<Library> libraries, boolean isSearchKey);

    void searchLibraryFailed(int code, String msg, boolean isSearchKey);
}
