/*
 * Declares nothing beyond what BaseView already has.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.view.BaseView;

public interface BookshelfView extends BaseView {

}
