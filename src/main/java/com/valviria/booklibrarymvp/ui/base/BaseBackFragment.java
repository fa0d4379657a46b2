package com.valviria.booklibrarymvp.ui.base;

import android.support.v7.widget.Toolbar;

/**
 * Base of the screens opened on top of others: its toolbar arrow pops it.
 */
public abstract class BaseBackFragment extends BaseFragment {

    @Override
    protected void initToolbarNav(Toolbar toolbar) {
        super.initToolbarNav(toolbar);
    }

    /** Hook for a screen that puts a menu on its toolbar. */
    protected void initToolbarMenu(Toolbar toolbar) {
    }
}
