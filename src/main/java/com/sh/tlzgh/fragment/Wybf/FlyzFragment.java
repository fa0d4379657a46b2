/*
 * A legal-aid screen that embeds a ListFragment for a fixed column and opens a full list activity
 * when its header row is tapped. onCreateView reuses its inflated view, injects the fields, and
 * then initView places the child list into the lower container.
 */
package com.sh.tlzgh.fragment.Wybf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.fourCore.WybfFlyzListActivity;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.fragment.ListFragment;
import com.sh.tlzgh.model.ListItemModel;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 法律援助
 */
public class FlyzFragment extends BaseFragment {

    @ViewInject(R.id.rl_zs)
    private RelativeLayout rl;
    @ViewInject(R.id.jyc_xlzx_list_layout)
    private RelativeLayout xlzxBottomLayout;

    private Context mContext;
    private List<ListItemModel> models;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view==null){
            view = inflater.inflate(R.layout.activity_flyz_fragment,container,false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent!=null){
            parent.removeView(view);
        }
        x.view().inject(this,view);
        mContext = getActivity();
        initView();
        return view;
    }


    private void initView(){
        ListFragment listFragment = new ListFragment();
        Bundle bd = new Bundle();
        // This id starts with "12", which matches none of the prefixes in
        // ListFragment.updateBannerData, so pulling to refresh triggers no banner call.
        bd.putString("id","1201");
        bd.putString("name","帮扶中心");
        listFragment.setArguments(bd);
        // replace keeps a single child list even when initView runs again. commitAllowingStateLoss
        // lets the commit go through after state has been saved, at the cost of that change not
        // being restored.
        getChildFragmentManager().beginTransaction().replace(R.id.jyc_xlzx_list_layout,listFragment).commitAllowingStateLoss();
    }


    /**
     * xUtils wires this handler to rl_zs during the inject call in onCreateView.
     */
    @Event(value = {R.id.rl_zs})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.rl_zs:
                startActivity(new Intent(mContext,WybfFlyzListActivity.class));
                break;
        }
    }
}
