/*
 * Shows a paged list of the user's help-center applications, filled from a cached JSON array when
 * one exists and otherwise from a POST request. getDate posts the current page number, and on
 * success loadListView turns the "LawApply" array into ApplyInfo items appended to infoList, which
 * one shared adapter displays. Page 1 also clears the list and rewrites the cache. Pull-to-refresh
 * resets page to 1 and load-more increments it, each after a one-second delay; every error path
 * steps page back by one so the next load-more asks for the same page again. A RESULT_OK return
 * from the apply screen triggers a refresh.
 */
package com.sh.tlzgh.activity.fourCore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.tenCore.FlyzListAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.ApplyInfo;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;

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
 * 帮扶中心的申请列表
 */
@ContentView(R.layout.activity_jyc_xlzx_wyzx_list)
public class WybfFlyzListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;
    /**
     * One Intent instance is reused for every tap on the add button; only its target class is set
     * before each launch.
     */
    private Intent mIntent = new Intent();
    @ViewInject(R.id.title_setting)
    private ImageButton addRl;
    private Context mContext;
    @ViewInject(R.id.recycler_view)
    private XRecyclerView xRecyclerView;
    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;
    @ViewInject(R.id.title_text)
    private TextView titleTv;
    /**
     * One-based page number: raised before a load-more request and lowered again if that request
     * does not return data.
     */
    private int page = 1;
    /**
     * Holds the rows of every page loaded so far; the adapter is given this same list.
     */
    private List<ApplyInfo> infoList = new ArrayList<>();
    private FlyzListAdapter listAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        initView();
        // When a cached array exists no request is made on start, so fresh data arrives only after
        // a pull-to-refresh or an application result.
        if (aCache.getAsJSONArray("flyzlist") != null) {
            getCache();
        } else {
            getDate();
        }
    }

    private void getCache() {
        loadListView(aCache.getAsJSONArray("flyzlist"));
    }

    private void initView() {
        mContext = this;
        titleBackText.setText("我要帮扶");
        titleTv.setText("帮扶中心");
        CommonUtils.setXRecyclerViewAttribute(mActivity, xRecyclerView);
        xRecyclerView.setLoadingListener(this);
    }

    /**
     * 获取信息
     */
    private void getDate() {
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Ask/LawQueryDetail");
        params.addBodyParameter("uid", App.app.getUid());
        params.addBodyParameter("function_code", "02");
        params.addBodyParameter("page", page + "");//页码
        params.addBodyParameter("code", "120103");
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                //隐藏进度条
                if (mProgressHub.isShowing()) {
                    mProgressHub.dismiss();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if ("I0001".equals(obj.optString("return_code"))) {
                        // A first-page response replaces everything: the list is emptied before
                        // appending, and only this page is written to the cache. For example,
                        // after three pages a refresh sets page to 1, clears the rows, caches page
                        // 1 and shows only it.
                        if (page == 1) {
                            infoList.clear();
                            if (listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                            }
                            aCache.get(mContext).put("flyzlist", obj.optJSONArray("LawApply"));
                        }
                        loadListView(obj.optJSONArray("LawApply"));
                    } else if ("I0005".equals(obj.optString("return_code"))) {
                        // Example: load-more raised page from 2 to 3 and the server answered with
                        // this code, so page goes back to 2 and the next load-more asks for page 3
                        // again.
                        if (page > 1) {
                            page = page - 1;
                        }
                        showToast("已加载全部", false);
                    } else {
                        if (page > 1) {
                            page = page - 1;
                        }
                        showToast(obj.optString("return_msg"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page > 1) {
                        page = page - 1;
                    }
                }

            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                //隐藏进度条
                if (mProgressHub.isShowing()) {
                    mProgressHub.dismiss();
                }
                if (page > 1) {
                    page = page - 1;
                }
                showToast("网络异常，请重试！", false);
            }
        });
    }

    /**
     * 加载列表
     *
     * @param jsonArray
     */
    private void loadListView(JSONArray jsonArray) {
        if (jsonArray != null) {
            List<ApplyInfo> listFromJson = ApplyInfo.getListFromJson(jsonArray);
            // An empty array changes nothing here; after a first-page clear this leaves the list
            // showing no rows.
            if (listFromJson.size() != 0) {
                infoList.addAll(listFromJson);
                // The first non-empty batch creates the adapter and attaches it; later batches
                // hand over the same list and only request a redraw.
                if (listAdapter == null) {
                    listAdapter = new FlyzListAdapter(infoList, mActivity);
                    xRecyclerView.setAdapter(listAdapter);
                } else {
                    listAdapter.setInfoList(infoList);
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Event({R.id.title_back_layout, R.id.title_setting})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout://返回
                finish();
                break;
            case R.id.title_setting:
                mIntent.setClass(mContext,WybfFlyzActivity.class);
                // Request code 100 is not checked on return; onActivityResult acts on the result
                // code alone.
                startActivityForResult(mIntent,100);
                break;
        }
    }

    /**
     * 处理申请服务(申请成功后刷新页面)
     *
     * @param requestCode 请求标识
     * @param resultCode  返回标识
     * @param data        返回意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {//发起申请成功后刷新
            case RESULT_OK:
                onRefresh();
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // refreshComplete runs right after the request is sent, so the header spinner stops before
        // the response arrives through the callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getDate();
                xRecyclerView.refreshComplete();
            }
        },1000);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the request so getDate posts the next page number; the
                // error branches undo this.
                page = page+1;
                getDate();
                xRecyclerView.loadMoreComplete();
            }
        },1000);
    }
}
