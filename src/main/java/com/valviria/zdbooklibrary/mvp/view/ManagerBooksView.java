/*
 * Book management screen: the presenter sets a count for the title, a folder name, the grid
 * adapter, a dialog and new fragments. It also closes the fragment and shows or hides the tool
 * menu and the download, delete and group buttons, each on its own.
 */
package com.valviria.zdbooklibrary.mvp.view;

import android.support.v7.widget.GridLayoutManager;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;

import me.yokeyword.fragmentation.SupportFragment;

public interface ManagerBooksView extends BaseMessageView {

    void onRefreshTitle(int count);

    void onRefreshBookFolderName(String title);

    void onFinishFragment();

    void setAdapter(MultiTypeAdapter adapter, GridLayoutManager.SpanSizeLookup spanSizeLookup);

    void showDialog(String dismiss);

    void startFragment(SupportFragment fragment);

    void showToolMenu();

    void hideToolMenu();

    void showDownloadButton();

    void hideDownloadButton();

    void showDeleteButton();

    void hideDeleteButton();

    void showGroupButton();

    void hideGroupButton();
}
