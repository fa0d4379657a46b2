/*
 * Shows a list of subsidy entries handed over in the intent. EXTRA_DATA carries a serialized
 * ArrayList of items and EXTRA_TIP a hint string for mHintText. onCreate sets the layout and
 * title, then posts showList to the thread's message queue so the list is built after onCreate
 * returns. ItemAdapter renders each item's amount, service type and approval date into item_buzhu
 * rows.
 */
package com.sh.tlzgh.news;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.response.BuZhuListResponseV1;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BuZhuListActivity extends BaseActivity {
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_TIP = "extra_tip";

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.hint_text)
    TextView mHintText;

    public BuZhuListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzhu_list);
        ButterKnife.bind(this);
        setShowTitle("补助列表");
        // The Handler takes the current (UI) thread's looper, so showList runs on the UI thread
        // after onCreate and after any work already queued.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showList();
            }
        });

    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    private void showList() {
        // The cast is unchecked because getSerializableExtra returns Serializable; the caller must
        // put an ArrayList of BuZhuListResponseV1.Item under EXTRA_DATA.
        @SuppressWarnings("unchecked")
        ArrayList<BuZhuListResponseV1.Item> data = (ArrayList<BuZhuListResponseV1.Item>) getIntent().getSerializableExtra(EXTRA_DATA);

        ItemAdapter adapter = new ItemAdapter(R.layout.item_buzhu, data);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(adapter);
        // A missing EXTRA_TIP yields null, which TextView shows as empty text.
        mHintText.setText(getIntent().getStringExtra(EXTRA_TIP));
    }

    private static class ItemAdapter extends BaseQuickAdapter<BuZhuListResponseV1.Item, BaseViewHolder> {
        private ItemAdapter(int layoutResId, List<BuZhuListResponseV1.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BuZhuListResponseV1.Item item) {
            // Appends the yuan unit to the amount, so a sum of 200 shows as 200元; %s formats sum
            // through its string form whatever its type.
            helper.setText(R.id.sum, String.format(Locale.getDefault(),"%s元", item.sum));
            helper.setText(R.id.service_type, item.servicetype);

            // Keeps only the first ten characters of approve_date, which for a value shaped like
            // yyyy-MM-dd HH:mm:ss leaves the yyyy-MM-dd part.
            helper.setText(R.id.date, item.approve_date.substring(0, 10));
        }
    }
}
