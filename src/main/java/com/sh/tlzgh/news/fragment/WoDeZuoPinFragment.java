/*
 * Menu of three entries, one per category, each opening ZhanShiListActivity with its own type
 * constant together with the pType value given to getInstance. The fragment must be created
 * through getInstance so that onCreate finds pType in its arguments.
 */
package com.sh.tlzgh.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.R;
import com.sh.tlzgh.news.ZhanShiListActivity;

public class WoDeZuoPinFragment extends Fragment {

    private static final String EXTRA_P_TYPE = "extra_p_type";
    private int mPType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on getInstance having set the arguments; a fragment built with the plain
        // constructor has no arguments bundle, and this line throws.
        mPType = getArguments().getInt(EXTRA_P_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_wodezuopin,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @OnClick({R.id.wdwx, R.id.wdsh, R.id.wdsy})
    public void onItemClick(View v) {
        // wdwx opens the TYPE_WENXUE list, wdsh opens TYPE_SHUHUA, and wdsy opens TYPE_SHEYING;
        // all three forward the same mPType.
        if (v.getId() == R.id.wdwx) {
            ZhanShiListActivity.open(getActivity(), ZhanShiListFragment.TYPE_WENXUE, mPType);
        } else if(v.getId() == R.id.wdsh) {
            ZhanShiListActivity.open(getActivity(), ZhanShiListFragment.TYPE_SHUHUA, mPType);
        } else if(v.getId() == R.id.wdsy) {
            ZhanShiListActivity.open(getActivity(), ZhanShiListFragment.TYPE_SHEYING, mPType);
        }
    }

    /**
     * Stores pType in the arguments bundle rather than a field, so the value is restored when
     * Android recreates the fragment.
     */
    public static WoDeZuoPinFragment getInstance(int pType) {
        WoDeZuoPinFragment fragment = new WoDeZuoPinFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_P_TYPE, pType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
