package com.valviria.booklibrarymvp.ui.base;

import android.os.Bundle;

/**
 * Base of the main tabs: their content is made the first time the tab is shown
 * (initLazyView), not when the tab is added.
 */
public abstract class BaseLazyMainFragment extends BaseFragment {

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initLazyView(savedInstanceState);
    }

    protected abstract void initLazyView(Bundle savedInstanceState);
}
