package com.valviria.booklibrarymvp.ui.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;

/**
 * Base of the list screens with a toolbar and a state layout (loading, content, error): the
 * retry of the error page shows loading and calls TryToLoadContentImplement().
 */
public abstract class StateLayoutBaseFragment extends BaseBackFragment implements StateLayout.RetryListener {
    protected StateLayout stateLayout;
    protected Toolbar mToolbar;
    protected TextView titleTextView;

    /** Finds stateLayout, toolbar and title_tv in root, shows the title and hooks the retry. */
    protected void initStateLayoutAndToolbar(View root, String title) {
        if (stateLayout == null) {
            stateLayout = (StateLayout) root.findViewById(R.id.stateLayout);
        }
        mToolbar = (Toolbar) root.findViewById(R.id.toolbar);
        titleTextView = (TextView) root.findViewById(R.id.title_tv);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
        if (stateLayout != null) {
            stateLayout.setRetryListener(this);
        }
        initToolbarNav(mToolbar);
    }

    @Override
    public void TryToLoadContent() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
        TryToLoadContentImplement();
    }

    public abstract void TryToLoadContentImplement();
}
