/*
 * Hosts a single ListFragment for a child column chosen by the caller. The launching Intent's type
 * and columnName extras become the fragment's id and name and the screen title. Tapping the title
 * back area finishes the activity.
 */
package com.sh.tlzgh.activity.tenCore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.fragment.ListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hls_wyy_child_list)
public class HlsWyyChildListActivity extends BaseActivity {
    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;
    @ViewInject(R.id.title_text)
    private TextView titleTv;

    private Intent bdIntent;
    private String type = "";
    private String columnName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Stored before initView, which reads the extras from it.
        bdIntent=getIntent();
        initView();
    }

    private void initView() {
        // getStringExtra returns null for a missing extra, replacing the empty-string defaults.
        type = bdIntent.getStringExtra("type");
        columnName = bdIntent.getStringExtra("columnName");
        titleBackText.setText("返回");
        titleTv.setText(columnName);
        ListFragment frag = new ListFragment();
        Bundle bd = new Bundle();
        bd.putString("id", type);
        bd.putString("name",columnName);
        // The isFourColumn flag is passed to the fragment alongside id and name.
        bd.putBoolean("isFourColumn",true);
        frag.setArguments(bd);
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws once state
        // is saved, at the cost of dropping the transaction in that case.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.hls_wyy_child_content, frag)
                .commitAllowingStateLoss();
    }

    @Event(R.id.title_back_layout)
    private void myClick(View view) {
        // Only the back layout is registered for this handler, so the default branch does nothing.
        switch (view.getId()) {
            case R.id.title_back_layout:
                this.finish();
                break;
            default:
                break;
        }
    }
}
