/*
 * Lists region names from a string-array resource as a single-choice list. The data loads
 * synchronously inside a posted runnable that shows and then clears the refresh spinner, and
 * pull-to-refresh only clears the spinner. Tapping a row checks only that row and posts
 * OnSelectRegionEvent with its name on the default EventBus. The confirm and back buttons both
 * just finish.
 */
package com.sh.tlzgh.frame;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地区选择页面（上海市各地区）
 */
public class SHRegionChoiceActivity extends BaseActivity {

    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.right_tv)
    TextView right_tv;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_choice);
        ButterKnife.bind(this);
        setShowTitle("地区选择");
        right_tv.setText("确定");
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does not reload anything; it only hides the spinner.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        autoRefresh();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View v) {
        finish();
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View v) {
        autoRefresh();
        // Reloading rebuilds the list from the resource, so any earlier selection is lost.
        mReloadView.setVisibility(View.GONE);
    }

    @OnClick(R.id.right_tv)
    public void onConfirmBtnClick(View v) {
        finish();
    }

    private void autoRefresh() {
        // Posted so the spinner is set once the layout has been attached, not during onCreate.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    private void loadData() {
        // Every region starts unchecked; no earlier choice is restored.
        String[] cities = getResources().getStringArray(R.array.sh_regions);
        List<Item> data = new ArrayList<>();
        for (String city : cities) {
            data.add(new Item(city, false));
        }
        showList(data);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Each call creates a new layout manager and adapter, replacing whatever the list held before.
     */
    private void showList(List<Item> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mList.setLayoutManager(layoutManager);
        ItemAdapter adapter = new ItemAdapter(R.layout.item_unit, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag before setting one keeps at most one region checked.
                List<Item> list = ((ItemAdapter) adapter).getData();
                for (Item item : list) {
                    item.checked = false;
                }
                list.get(position).checked = true;
                adapter.notifyDataSetChanged();

                // The event is posted on every tap, including a repeat tap on the same row, so a
                // subscriber may receive the same name twice.
                EventBus.getDefault().post(new OnSelectRegionEvent(list.get(position).regionName));
            }
        });

        // A blank view, as tall as the afc_15dp dimension, is added as a footer to leave space
        // below the last row.
        View mReplaceHeader = new View(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.afc_15dp));
        mReplaceHeader.setLayoutParams(params);
        adapter.addFooterView(mReplaceHeader);
        mList.setAdapter(adapter);
    }

    private static class ItemAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {

        private ItemAdapter(int layoutResId, List<Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Item item) {
            helper.setText(R.id.name, item.regionName);
            // The name view is cast to CheckBox, so it carries both the text and the check state.
            // Both are set on every bind, so a recycled row shows its own item's state.
            CheckBox view = (CheckBox) helper.getView(R.id.name);
            view.setChecked(item.checked);
        }
    }

    /**
     * The checked flag is mutable and shared between the adapter's data and the click handler,
     * which updates it in place.
     */
    private static final class Item {
        private String regionName;
        private boolean checked;

        public Item(String regionName, boolean checked) {
            this.regionName = regionName;
            this.checked = checked;
        }
    }

    /**
     * Carries only the chosen region's name to any EventBus subscriber.
     */
    public static class OnSelectRegionEvent {
        public String regionName;

        public OnSelectRegionEvent(String regionName) {
            this.regionName = regionName;
        }
    }
}
