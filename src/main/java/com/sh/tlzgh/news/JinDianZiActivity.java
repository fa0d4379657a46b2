/*
 * Hosts two tabbed fragments in one container and switches between them from a radio group. Each
 * fragment is created and added the first time its tab is chosen. After that, tab changes only
 * hide the fragments and show the chosen one, so fragment state survives switching.
 */
package com.sh.tlzgh.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.news.fragment.LuJuJinDianZiFragment;
import com.sh.tlzgh.news.fragment.WoDeJinDianZiFragment;

public class JinDianZiActivity extends BaseActivity {

    @BindView(R.id.tab_container)
    RadioGroup mNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jin_dian_zi);
        ButterKnife.bind(this);


        // After recreation, the fragment manager has already restored the fragments. They are
        // picked up here so switchFragment shows them instead of adding second copies.
        if (savedInstanceState != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof LuJuJinDianZiFragment) {
                        mLuJuJinDianZiFragment = (LuJuJinDianZiFragment) fragment;
                    } else if (fragment instanceof WoDeJinDianZiFragment) {
                        mWoDeJinDianZiFragment = (WoDeJinDianZiFragment) fragment;
                    }
                }
            }
        }

        mNavigation.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // The first tab is shown at start, including after recreation. This call is made directly,
        // not through the radio listener.
        switchFragment(R.id.tab_1);

    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switchFragment(checkedId);
        }
    };

    private LuJuJinDianZiFragment mLuJuJinDianZiFragment;
    private WoDeJinDianZiFragment mWoDeJinDianZiFragment;

    /**
     * Every transaction first hides both fragments, then adds or shows the one chosen. An id other
     * than the two tabs leaves everything hidden.
     */
    private void switchFragment(int checkedId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideAllFragments(transaction);

        switch (checkedId) {
            case R.id.tab_1:
                if (mLuJuJinDianZiFragment == null) {
                    mLuJuJinDianZiFragment = new LuJuJinDianZiFragment();
                    transaction.add(R.id.container, mLuJuJinDianZiFragment);
                } else {
                    transaction.show(mLuJuJinDianZiFragment);
                }
                break;
            case R.id.tab_2:
                if (mWoDeJinDianZiFragment == null) {
                    mWoDeJinDianZiFragment = new WoDeJinDianZiFragment();
                    transaction.add(R.id.container, mWoDeJinDianZiFragment);
                } else {
                    transaction.show(mWoDeJinDianZiFragment);
                }
                break;
        }

        // The transaction is committed immediately. The tab switch is applied asynchronously by
        // the fragment manager.
        transaction.commit();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        if (mLuJuJinDianZiFragment != null) {
            transaction.hide(mLuJuJinDianZiFragment);
        }

        if (mWoDeJinDianZiFragment != null) {
            transaction.hide(mWoDeJinDianZiFragment);
        }
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }
}
