package com.valviria.booklibrarymvp.ui.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.valviria.booklibrarymvp.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the library's screens: a fragment of the Fragmentation stack whose toolbar arrow goes
 * back.
 */
public abstract class BaseFragment extends SupportFragment {

    protected void initToolbarNav(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
    }
}
