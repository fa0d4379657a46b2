/*
 * Note list view that ends refreshes, takes an adapter and opens a dialog for a given markId.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;

public interface BookNoteNewView extends BaseMessageView {

    void onRefreshFinish();

    void setAdapter(MultiTypeAdapter adapter);

    void showDialog(String markId);
}
