/*
 * Hosts a MyZpListFragment child for type "4" and the column 我的才艺, plus a publish row that opens
 * WyzsWyfbActivity with type 4. initView builds a new child carrying ptype and swaps it into
 * content_layout. It runs at the end of every onCreateView, and also from lazyLoad, which does
 * nothing unless isPrepared is set and the inherited isVisible flag is true. On the first inflate
 * lazyLoad runs before ptype is read, so any child it builds is replaced at once by the initView
 * call that follows.
 */
package com.sh.tlzgh.fragment.Wyzs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.fourCore.WyzsWyfbActivity;
import com.sh.tlzgh.base.lazyFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WyyFragment extends lazyFragment {
    private View WyyView;
    @ViewInject(R.id.rl_tuisong)
    private RelativeLayout rl;
    private boolean isPrepared;
    private String ptype = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (WyyView == null) {
            WyyView = inflater.inflate(R.layout.activity_wyy_fragment, container, false);
            // Set before lazyLoad is called so that lazyLoad's guard passes whenever the fragment
            // is also visible.
            isPrepared = true;
            lazyLoad();
        }

        // 缓存的view需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) WyyView.getParent();
        if (parent != null) {
            parent.removeView(WyyView);
        }
        x.view().inject(this, WyyView);
        //接收文化列表传值，//文学，书画，摄影，微电影
        ptype = getArguments().getString("ptype");

        // Runs on every onCreateView, so a fresh child with the current ptype always replaces the
        // previous one.
        initView();
        return WyyView;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }


    private void initView() {
        MyZpListFragment frag = new MyZpListFragment();
        Bundle bd = new Bundle();
        bd.putString("type", "4");
        bd.putString("columnName", "我的才艺");
        bd.putString("ptype", ptype);
        frag.setArguments(bd);

        // commitAllowingStateLoss lets the replace happen even after the host has saved its state;
        // the transaction is simply not kept in that saved state.
        getChildFragmentManager().beginTransaction().replace(R.id.content_layout, frag).commitAllowingStateLoss();
    }


    @Event({R.id.rl_tuisong})
    private void onClick(View v) {
        Intent mIntent;
        mIntent = new Intent(mActivity, WyzsWyfbActivity.class);
        switch (v.getId()) {
            case R.id.rl_tuisong:
                mIntent.putExtra("type", 4);
                startActivity(mIntent);
                break;
        }
    }


}
