/*
 * Shows a grid of sub-entries for the service matrix whose integer id arrives in the "index"
 * extra, which is -1 if absent. If a non-empty list is cached under the id plus "matrix", it is
 * drawn at once and a fresh copy is still fetched. Otherwise only the fetch runs. The fetch posts
 * the id and the user's uid to "Common/QueryCounties". On success it caches and redraws the list;
 * on any other code it shows the server's message. Pull-to-swipe refresh fetches again after 1.5
 * seconds.
 */
package com.sh.tlzgh.activity.matrix;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.index.IndexMatrixDetailsAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.UtilityItem;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;
import com.sh.tlzgh.view.custom.MyGridView;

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
 * 服务矩阵末端类
 */
@ContentView(R.layout.activity_matrix_detail)
public class MatrixDetailActivity extends BaseActivity {
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;
    @ViewInject(R.id.title_text)
    private TextView titleTv;
    @ViewInject(R.id.matrix_second_gv)
    private MyGridView gridView;

    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;

    private Context mContext;

    private IndexMatrixDetailsAdapter adapter;//服务矩阵适配器

    /**
     * The grid adapter is built over this same list, so refreshMatrixData changes its contents in
     * place before building a new adapter.
     */
    private List<UtilityItem> gvItems = new ArrayList<>();//存储行业系统gridview中的项


    /**
     * Used both as the cache key prefix (for example 7 gives "7matrix") and as the parentid sent
     * to the server.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The progress view is shown before initView, and it is closed either when cached data is
        // drawn or when the request returns.
        mProgressHub.show();
        initView();
    }

    private void initView() {
        mContext = this;

        backRl.setVisibility(View.VISIBLE);
        titleTv.setText(getIntent().getStringExtra("mname"));
        //服务矩阵id
        index = getIntent().getIntExtra("index", -1);
        //方阵数据
        initMatrixCache();


        swipeLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);
        swipeLayout.setOnRefreshListener(new MatrixOnRefreshListener());
    }

    /**
     * 判断行业系统缓存并刷新
     */
    private void initMatrixCache() {

        JSONArray jsonArray = aCache.getAsJSONArray(index + "matrix");

        // An empty cached array counts as no cache, so the screen waits on the network instead of
        // drawing an empty grid.
        if (jsonArray == null || jsonArray.length() == 0) {
            //网络请求
            getMatrixData();
        } else {
            // The cached list is drawn and the progress view is closed first; the fetch that
            // follows replaces the list when it returns.
            refreshMatrixData(jsonArray);
            if (mProgressHub.isShowing()) {
                mProgressHub.dismiss();
            }
            getMatrixData();
        }
    }

    /**
     * 方阵网络访问
     */
    private void getMatrixData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("Common/QueryCounties"));
        params.addBodyParameter("parentid", "" + index);
        params.addBodyParameter("uid", App.app.getUid());
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                if (mProgressHub.isShowing()) {
                    mProgressHub.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // Only the code "I0001" counts as success. The raw list is cached before
                    // drawing so the next open shows it at once.
                    if ("I0001".equals(object.optString("return_code"))) {
                        //成功，刷新方阵信息
                        aCache.put(index + "matrix", object.optJSONArray("list"));
                        refreshMatrixData(object.optJSONArray("list"));
                    } else {
                        showToast(object.optString("return_msg"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                if (mProgressHub.isShowing()) {
                    mProgressHub.dismiss();
                }
            }
        });
    }

    /**
     * 刷新矩阵数据
     *
     * @param jsonArray 矩阵列表数据
     */
    private void refreshMatrixData(JSONArray jsonArray) {
        //获取服务矩阵gridview数据
        List<UtilityItem> item = UtilityItem.getMatrixDetailDataFromJson(jsonArray);
        // An empty parsed list keeps the previous items, so a response with no entries leaves the
        // old grid in place.
        if (item.size() > 0) {
            gvItems.clear();
            gvItems.addAll(item);
        }

        //设置服务矩阵首页的gridview
        adapter = new IndexMatrixDetailsAdapter(mActivity, gvItems, R.layout.matrix_grid_item);
        gridView.setAdapter(adapter);
    }


    //点击事件
    @Event(value = R.id.title_back_layout)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

    //下拉刷新
    class MatrixOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // The refresh waits 1.5 seconds, then sends the request and hides the spinner in the
            // same step. Hiding the spinner does not wait for getIOAuthCallBack.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //刷新方阵
                    getMatrixData();
                    swipeLayout.setRefreshing(false);//取消显示刷新
                }
            }, 1500);
        }
    }
}
