package org.geometerplus.android.fbreader.valviria.ui.presenter;

import com.valviria.booklibrarymvp.view.BaseView;

/**
 * The reader side's name for the library's server callback: retCode 0 sends data to
 * onSuccess, anything else goes to onFail (see the library's DefaultCallback).
 */
public class DefaultCallback extends com.valviria.zdbooklibrary.mvp.presenter.DefaultCallback {
    public DefaultCallback(BaseView baseView) {
        super(baseView);
    }
}
