/*
 * Folder rename result: the raw reply on success, or a code and message on failure.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.view.BaseView;

public interface ManagerShelfView extends BaseView {

    void changeFolderNameSuccess(String response);

    void changeFolderNameFailed(int code, String msg);
}
