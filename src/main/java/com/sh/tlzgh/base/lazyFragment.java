package com.sh.tlzgh.base;

/**
 * A page that loads its data only once it is shown: isVisible follows the pager's visibility hint,
 * and lazyLoad runs each time the page becomes visible (the page checks whether it is ready).
 */
public abstract class lazyFragment extends BaseFragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
