/*
 * Hosts a BangFuZhongXinFragment. onCreate sets the layout, binds the back button, sets the title
 * from the intent, and then adds the fragment to R.id.container. The activity's intent extras
 * become the fragment's arguments as they are, so whatever the caller put in the intent reaches
 * the fragment.
 */
package com.sh.tlzgh.news;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.news.fragment.BangFuZhongXinFragment;

public class BangFuZhongXinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangfu_zhongxin);
        ButterKnife.bind(this);
        initShowTitle();
        initShowView();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }


    private void initShowView() {
        BangFuZhongXinFragment fragment = new BangFuZhongXinFragment();
        // getExtras returns null when the intent carries no extras, and the fragment then receives
        // null arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit();

    }

    private void initShowTitle() {
        String title = "帮扶中心";
        // The default title applies when there is no intent or no "title" extra; otherwise the
        // "title" extra is shown as given.
        if(getIntent()!=null && getIntent().getStringExtra("title")!=null){
            title = getIntent().getStringExtra("title");
        }
        setShowTitle(title);
    }
}
