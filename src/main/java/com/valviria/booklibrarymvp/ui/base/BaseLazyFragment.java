package com.valviria.booklibrarymvp.ui.base;

import android.os.Bundle;

/**
 * Base of pages whose content is made the first time the page is shown (initLazyView), not
 * when it is added.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initLazyView(savedInstanceState);
    }

    protected abstract void initLazyView(Bundle savedInstanceState);
}
