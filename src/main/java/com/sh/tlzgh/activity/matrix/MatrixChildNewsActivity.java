/*
 * Builds one column's landing screen inside a pull-to-refresh scroll view: a banner carousel, a
 * grid of three fixed entries, and news rows grouped under category headers. On start it draws
 * from the cache entries kept under the column id plus "banner" and plus "column" when both exist.
 * Otherwise it fetches "home/LowerHome", and each successful fetch rewrites both cache entries and
 * redraws. A grid tap opens MatrixChildGvNextActivity with the column id extended by a two-digit
 * suffix. Banner and news taps open NewsActivity with the item's detail URL.
 */
package com.sh.tlzgh.activity.matrix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.index.IndexOneGvAdapter;
import com.sh.tlzgh.adapter.index.MyLoopPageAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.model.BannerModel;
import com.sh.tlzgh.model.IndexParentFunction;
import com.sh.tlzgh.model.ListItemModel;
import com.sh.tlzgh.model.UtilityItem;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;
import com.sh.tlzgh.view.custom.MyGridView;
import com.sh.tlzgh.view.xscrollview.XScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 方阵底层 Activity  包含  轮播图  分类  方块矩阵
 */
@ContentView(R.layout.activity_matrix_child_news)
public class MatrixChildNewsActivity extends BaseActivity implements View.OnClickListener, XScrollView.IXScrollViewListener, AdapterView.OnItemClickListener {
    private Context mContext;
    @ViewInject(R.id.tl_index_scrollview)
    private XScrollView xScrollView;
    /**
     * Inflated by hand and given to the XScrollView as its body, so its child views are found with
     * findViewById, not injected.
     */
    private View contentView;

    /**
     * One Intent is reused for every grid tap. onItemClick sets its target class and, for types 1
     * to 3, its title and column id before starting it.
     */
    private Intent mIntent = new Intent();

    //轮播图
    private RollPagerView pagerView;
    private MyLoopPageAdapter bannerAdapter;
    /**
     * Starts empty so the banner adapter has a list before any data arrives. initPlayView later
     * replaces this reference, and the click listener reads the replaced one.
     */
    private List<BannerModel> bannerModels = new ArrayList<>();

    //分类展示
    private LinearLayout newsLayout;
    private List<IndexParentFunction> columnDatas;

    @ViewInject(R.id.title_text)
    private TextView titleTv;
    /**
     * Base id for cache keys, for the request body, and for the ids passed on to child screens.
     */
    private String columId;

    private List<UtilityItem> gvItems;
    private MyGridView matrixGv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The views must exist before initCache, because drawing cached data fills newsLayout and
        // the banner adapter.
        initView();
        initCache();
    }

    private void initView() {
        mContext = this;
        titleTv.setText(getIntent().getStringExtra("title"));
        columId = getIntent().getStringExtra("colum_id");

        // Inflated with no parent, so the layout params of the root are not applied until setView
        // places it.
        contentView = mInflater.inflate(R.layout.index_matrix_layout, null);
        newsLayout = (LinearLayout) contentView.findViewById(R.id.column_layout);
        pagerView = (RollPagerView) contentView.findViewById(R.id.loop_view_pager);
        matrixGv = (MyGridView) contentView.findViewById(R.id.matrix_gv);

        xScrollView.setPullRefreshEnable(true);// 下拉刷新
        // Only pull-down refresh is used; onLoadMore is left empty because loading more is turned
        // off.
        xScrollView.setPullLoadEnable(false);// 上拉加载
        xScrollView.setIXScrollViewListener(this);

        CommonUtils.setRollPagerAttribute(pagerView, this);
        // The adapter is attached at once with the empty list, and initPlayView later pushes new
        // models into it with updateModels.
        bannerAdapter = new MyLoopPageAdapter(pagerView, this, bannerModels);
        pagerView.setAdapter(bannerAdapter);

        //矩阵
        gvItems = UtilityItem.getMatrixDetailGvList();
        // The grid entries are a fixed local list, not server data, and each entry's type decides
        // where a tap leads.
        matrixGv.setAdapter(new IndexOneGvAdapter(mActivity, gvItems, R.layout.index_one_gv_item));
        matrixGv.setOnItemClickListener(this);

        // Must come after the views inside contentView are set up, since this hands the finished
        // body to the scroll view.
        xScrollView.setView(contentView);

    }

    @Event(value = R.id.title_back_layout)
    private void myClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Waits one second and then fetches. Both request callbacks call CommonUtils.onLoad on the
        // scroll view, which ends the pull state.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNetWorkData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 打开对应栏目
        UtilityItem item = gvItems.get(position);
        mIntent.setClass(mContext, MatrixChildGvNextActivity.class);
        // Example: with columId "5", type 2 opens the list screen with colum_id "502". The
        // two-digit suffixes 01 to 03 follow the entry's type.
        if (item.getType() == 1) {
            mIntent.putExtra("title", "职工活动");
            mIntent.putExtra("colum_id", columId + "01");
        } else if (item.getType() == 2) {
            mIntent.putExtra("title", "动态资讯");
            mIntent.putExtra("colum_id", columId + "02");
        } else if (item.getType() == 3) {
            mIntent.putExtra("title", "职工福利");
            mIntent.putExtra("colum_id", columId + "03");
        }

        startActivity(mIntent);
    }

    private void initCache() {
        // Keys are the column id plus a fixed word, for example "5banner" and "5column", so each
        // column has its own cache.
        JSONArray bannerJson = aCache.getAsJSONArray(columId + "banner");
        JSONArray columnJson = aCache.getAsJSONArray(columId + "column");
        // 判断cache中是否有数据
        if (bannerJson != null && columnJson != null) {
            try {
                initPlayView(bannerJson);
                initColumnView(columnJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getNetWorkData();
        }
    }

    private void getNetWorkData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("home/LowerHome"));
        params.addBodyParameter("colum_id", columId);

        // The callback runs after the request, so the progress view and the refresh state are
        // cleared first on both success and failure.
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                if (mProgressHub != null) {
                    mProgressHub.dismiss();
                }
                CommonUtils.onLoad(xScrollView);
                try {
                    JSONObject contentJson = new JSONObject(result);
                    // Only the code "I0001" leads to drawing. Any other code does nothing visible,
                    // and a missing return_code throws JSONException, which is caught below.
                    if ("I0001".equals(contentJson.getString("return_code"))) {
                        JSONObject object = contentJson.optJSONObject("result");
                        if (object != null) {
                            JSONArray bannerJson = object.optJSONArray("news");
                            JSONArray columnJson = object.optJSONArray("columns");
                            // Both arrays are cached before drawing, so the next visit to this
                            // column can start from them without a fetch.
                            aCache.put(columId + "banner", bannerJson);
                            aCache.put(columId + "column", columnJson);
                            initPlayView(bannerJson);
                            initColumnView(columnJson);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                if (mProgressHub != null) {
                    mProgressHub.dismiss();
                }
                CommonUtils.onLoad(xScrollView);
                showToast("网络异常，请重试！", false);
            }
        });
    }

    private void initPlayView(JSONArray jsonArray) throws JSONException {
        // A missing "news" array leaves the banner showing what it had before.
        if (jsonArray == null) {
            return;
        }
        bannerModels = BannerModel.getListFromJson(jsonArray.toString());
        if (bannerModels == null && bannerModels.size() == 0) {
            return;
        }
        if (bannerAdapter != null) {
            bannerAdapter.updateModels(bannerModels);
        }
        // A new listener is set on every draw; it reads bannerModels at click time, not the list
        // it was created with.
        pagerView.setOnItemClickListener(new BannerOnItemClickListener());
    }

    private void initColumnView(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return;
        }
        columnDatas = IndexParentFunction.getListFromJson(jsonArray.toString());
        if (columnDatas == null && columnDatas.size() == 0) {
            return;
        }
        // All old headers and rows are removed first, so a refresh replaces the grouped list
        // instead of adding to it.
        if (newsLayout != null) {
            newsLayout.removeAllViews();
        }
        for (IndexParentFunction parentFunction : columnDatas) {
            // Each header is 34dp tall, turned into pixels for the screen's density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.dip2px(mActivity, 34.0F));
            View view = mInflater.inflate(R.layout.column_name_layout, null);
            TextView tv = (TextView) view.findViewById(R.id.column_name);
            tv.setText(parentFunction.getName());
            view.setLayoutParams(params);
            // A category with no items adds neither its header nor any rows.
            if (parentFunction.getXscList().size() > 0) {
                newsLayout.addView(view);
                for (ListItemModel model : parentFunction.getXscList()) {
                    // Rows for which CommonUtils returns null are skipped and get no tag or
                    // listener.
                    View newsView = CommonUtils.createNewsLayout(mActivity, model);
                    if (newsView != null) {
                        // The model is stored as the row's tag, so one listener class can find
                        // which item was tapped.
                        newsView.setTag(model);
                        newsLayout.addView(newsView);
                        newsView.setOnClickListener(new newsOnClickListener());
                    }
                }
            }
        }
    }

    class BannerOnItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            if (bannerModels != null) {
                // The position is an index into the list last passed to the banner adapter through
                // bannerModels.
                BannerModel model = bannerModels.get(position);
                Intent intent = new Intent(mContext,NewsActivity.class);
                intent.putExtra("title", "今日推送");
                intent.putExtra("url", model.getDetailUrl());
                // An empty detail URL means the banner opens nothing.
                if (!"".equals(model.getDetailUrl())) {
                    startActivity(intent);
                }
            }
        }
    }

    class newsOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reads back the model stored as the tag in initColumnView; the title and URL sent to
            // NewsActivity come from that model.
            ListItemModel model = (ListItemModel) v.getTag();

            Intent intent = new Intent(mContext, NewsActivity.class);
            intent.putExtra("title", model.getWyytitle());
            intent.putExtra("url", model.getDetailUrl());
            startActivity(intent);
        }
    }
}
