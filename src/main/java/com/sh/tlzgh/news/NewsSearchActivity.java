/*
 * Keeps a search history of query strings in shared preferences as one JSON array, and opens
 * results for a new or a saved query. onCreate reads the stored list, sorts it newest first and
 * gives it to the adapter. Each search, single delete and clear-all then changes the adapter's
 * list and writes the whole list back as JSON, so the adapter data and the stored value stay in
 * step. New searches and taps on history entries both go to NewsSearchListActivity.open with the
 * query text.
 */
package com.sh.tlzgh.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.util.SharedPreferencesManager;
import com.sh.tlzgh.util.UMStatisticsUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 新闻搜索
 */
public class NewsSearchActivity extends BaseActivity {

    /**
     * Preferences key for the history JSON. showHistoryUI reads it, and the search, clear and
     * single-delete paths write it.
     */
    private final static String SP_SEARCH_HISTORY = "sp_search_history";

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.search)
    EditText mSearch;
    @BindView(R.id.clear_btn)
    View mClearBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search_list);
        ButterKnife.bind(this);

        mList.setLayoutManager(new LinearLayoutManager(this));
        // Installs the adapter that the click handlers later cast back out of mList.getAdapter(),
        // so it must run before any of them can fire.
        showHistoryUI();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    @OnClick(R.id.do_search)
    public void onSearchBtnClick(View view) {
        UMStatisticsUtils.statisticEvent(this, "click_search");
        // TextUtils.isEmpty only rejects zero-length text, so a query of spaces is accepted and
        // searched.
        if (TextUtils.isEmpty(mSearch.getText())) {
            Toast.makeText(this, "请输入搜索条件", Toast.LENGTH_SHORT).show();
        } else {
            NewsSearchListActivity.open(this, mSearch.getText().toString());

            ItemAdapter itemAdapter = (ItemAdapter) mList.getAdapter();
            // Inserting at index 0 keeps the newest entry on top without re-sorting. A repeated
            // query is not merged and adds a second entry.
            itemAdapter.addData(0, new SearchBean(mSearch.getText().toString(), System.currentTimeMillis()));
            // The whole adapter list is serialized and overwrites the stored value.
            SharedPreferencesManager.put(this, SP_SEARCH_HISTORY, new Gson().toJson(itemAdapter.getData()));
        }
    }

    @OnClick(R.id.clear_btn)
    public void onClearBtnClick(View view) {
        ArrayList<SearchBean> searchBeans = new ArrayList<>();
        ItemAdapter itemAdapter = (ItemAdapter) mList.getAdapter();
        // An empty list replaces the data, and it is then saved as an empty JSON array.
        itemAdapter.setNewData(searchBeans);
        SharedPreferencesManager.put(this, SP_SEARCH_HISTORY, new Gson().toJson(itemAdapter.getData()));
    }

    private void showHistoryUI() {
        Type type = new TypeToken<List<SearchBean>>() {
        }.getType();
        // The "[]" default makes the first launch parse to an empty list instead of null, so the
        // sort and adapter still work.
        List<SearchBean> searchBeans = new Gson().fromJson(
                SharedPreferencesManager.get(this, SP_SEARCH_HISTORY, "[]"), type);
        Collections.sort(searchBeans, new Comparator<SearchBean>() {
            @Override
            public int compare(SearchBean o1, SearchBean o2) {
                // Sorts newest first by comparing values instead of subtracting, so a large long
                // difference cannot overflow an int result. Example: times 100 and 200 give 200
                // before 100.
                return o2.searchTime > o1.searchTime ? 1 :
                        o2.searchTime == o1.searchTime ? 0 : -1;
            }
        });
        ItemAdapter itemAdapter = new ItemAdapter(R.layout.item_search_history, searchBeans);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemAdapter itemAdapter = (ItemAdapter) adapter;
                // Opening a saved query does not move it or update its searchTime.
                NewsSearchListActivity.open(NewsSearchActivity.this, itemAdapter.getData().get(position).searchCondition);
            }
        });
        mList.setAdapter(itemAdapter);
    }

    /**
     * Removes one row and saves the shortened list, which keeps the stored history equal to what
     * is shown.
     */
    private void clearItem(int pos) {
        ItemAdapter itemAdapter = (ItemAdapter) mList.getAdapter();
        itemAdapter.remove(pos);
        SharedPreferencesManager.put(this, SP_SEARCH_HISTORY, new Gson().toJson(itemAdapter.getData()));
    }

    private static class ItemAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {

        private ItemAdapter(int layoutResId, List<SearchBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, SearchBean item) {
            helper.setText(R.id.condition, item.searchCondition);
            // The position is read when the click happens, not when the row is bound, so it
            // reflects rows removed since then. The cast of mContext means this adapter only works
            // inside NewsSearchActivity.
            helper.getView(R.id.clear_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    (((NewsSearchActivity) mContext)).clearItem(helper.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Gson stores the public fields by name. Renaming either field would stop old stored history
     * from being read back into it.
     */
    public final static class SearchBean {
        public String searchCondition;
        public long searchTime;

        public SearchBean(String searchCondition, long searchTime) {
            this.searchCondition = searchCondition;
            this.searchTime = searchTime;
        }
    }
}
