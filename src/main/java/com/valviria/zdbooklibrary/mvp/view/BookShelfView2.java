/*
 * Shelf view that ends refreshes, shows a folder name, and takes an adapter together with a
 * SpanSizeLookup that sets how many grid columns each item spans.
 */
package com.valviria.zdbooklibrary.mvp.view;

import android.support.v7.widget.GridLayoutManager;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;

public interface BookShelfView2 extends BaseMessageView {

    void onRefreshFinish();

    void onRefreshFolderName(String folderName);

    void setAdapter(MultiTypeAdapter adapter, GridLayoutManager.SpanSizeLookup spanSizeLookup);
}
