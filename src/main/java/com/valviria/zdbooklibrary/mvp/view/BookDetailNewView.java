/*
 * Adds a toolbar title, the detail list adapter, a report popup keyed by type and position, and
 * dialogs for a failed shelf add or a given state.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;

public interface BookDetailNewView extends BaseMessageView {
    void refreshToolbarTitle(String title);

    void setAdapter(MultiTypeAdapter adapter);

    void hideReportPopupWindow();

    void showReportPopupWindow(int type,int position);

    void showAddBookToShelfFailedDialog();

    void showDialog(int state);
}
