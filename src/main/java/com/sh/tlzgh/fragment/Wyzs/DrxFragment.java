/*
 * Shows three entry rows and, when one is tapped, opens a list screen for that entry. onCreateView
 * inflates the layout once, detaches the cached view from any old parent, binds the views and
 * click handler, and reads ptype from the arguments on every call. The click handler builds one
 * intent for MyZpListActivity that always carries ptype, then adds a type code and a column title
 * chosen by the row that was tapped.
 */
package com.sh.tlzgh.fragment.Wyzs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.fourCore.MyZpListActivity;
import com.sh.tlzgh.base.BaseFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DrxFragment extends BaseFragment {
    private View DrxView;

    /**
     * Read from the arguments bundle in onCreateView, so the fragment must be given arguments
     * before its view is created.
     */
    private String ptype = "";

    @ViewInject(R.id.rl_wx)
    private RelativeLayout rlZs;
    @ViewInject(R.id.rl_sh)
    private RelativeLayout rlSh;
    @ViewInject(R.id.rl_sy)
    private RelativeLayout rlSy;

    @ViewInject(R.id.drx_bottom_layout)
    private LinearLayout bottomLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DrxView == null) {
            DrxView = inflater.inflate(R.layout.activity_drx_fragment, container, false);
        }

        // 缓存的view需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) DrxView.getParent();
        if (parent != null) {
            parent.removeView(DrxView);
        }
        // Binds both the @ViewInject fields and the @Event click handler below.
        x.view().inject(this, DrxView);
        //接收动态传值
        Bundle bundle = getArguments();
        ptype = bundle.getString("ptype");
        return DrxView;
    }

    @Event({R.id.rl_wx, R.id.rl_sh, R.id.rl_sy})
    private void onClick(View v) {
        Intent intent = new Intent(mActivity, MyZpListActivity.class);
        intent.putExtra("ptype",ptype);
        // rl_wx maps to type "1", rl_sh to "2" and rl_sy to "3". Each also gets the matching
        // column title, which the list screen receives as columnName.
        switch (v.getId()) {
            case R.id.rl_wx:
                intent.putExtra("type", "1");
                intent.putExtra("columnName", "我的文学");
                break;
            case R.id.rl_sh:
                intent.putExtra("type", "2");
                intent.putExtra("columnName", "我的书画");
                break;
            case R.id.rl_sy:
                intent.putExtra("type", "3");
                intent.putExtra("columnName", "我的摄影");
                break;
            // If a view id other than the three registered ones arrives here, the intent is still
            // started, carrying only ptype.
            default:
                break;
        }
        startActivity(intent);
    }

}
