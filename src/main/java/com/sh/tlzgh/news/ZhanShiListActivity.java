/*
 * Shows a list for one type. It reads type and pType from the launching intent, sets the header
 * title from type and hosts a ZhanShiListFragment built from both values. open() starts it with
 * those extras.
 */
package com.sh.tlzgh.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.news.fragment.ZhanShiListFragment;

public class ZhanShiListActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_P_TYPE = "extra_p_type";

    @BindView(R.id.title) TextView mTitle;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanshi_list);
        ButterKnife.bind(this);

        // Missing extras fall back to type 1 and pType 0.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        int pType = getIntent().getIntExtra(EXTRA_P_TYPE, 0);
        mTitle.setText(ZhanShiListFragment.getTypeNameByType(type));

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ZhanShiListFragment.getInstance(type, pType))
                    .commit();
        }
    }

    public static void open(Context context, int type, int pType) {
        Intent intent = new Intent(context, ZhanShiListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_P_TYPE, pType);
        context.startActivity(intent);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View v) {
        finish();
    }
}
