/*
 * Shows the user's consultation history in a paged XRecyclerView, fed from the QueryDetail
 * endpoint by uid and page number. At start it renders the cached "zixunlist" array if one exists,
 * and otherwise fetches page 1. Each page-1 reply clears infoList, replaces the cache and then
 * appends its rows. Later pages are appended to the same list. Pull-to-refresh resets page to 1
 * and load-more raises it. A non-I0001 reply, a parse error or a network failure steps page back,
 * so the same page is requested again next time. The header's setting button opens the compose
 * screen for a result, and RESULT_OK triggers a refresh.
 */
package com.sh.tlzgh.activity.tenCore;

import ASimpleCache.org.afinal.simplecache.ACache;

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
import com.sh.tlzgh.adapter.tenCore.WyzxListAdapter;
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

@ContentView(R.layout.activity_jyc_xlzx_wyzx_list)
public class JycXlzxWyzxListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;
    @ViewInject(R.id.title_text)
    private TextView titleTv;
    @ViewInject(R.id.recycler_view)
    private XRecyclerView xRecyclerView;
    @ViewInject(R.id.title_setting)
    private ImageButton addRl;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;

    private WyzxListAdapter listAdapter;

    private Context mContext;
    private Intent mIntent = new Intent();
    /**
     * 1-based page number sent with each request. onLoadMore raises it before the request, and the
     * failure paths in getDate lower it again.
     */
    private int page = 1;

    /**
     * Holds every loaded page in order. The adapter is handed this same list, so clearing it
     * empties the display.
     */
    private List<ApplyInfo> infoList = new ArrayList<ApplyInfo>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        initView();
        // When a cached array exists, no request is made at startup. The server is first queried
        // on a refresh, a load-more or a RESULT_OK return.
        if (aCache.getAsJSONArray("zixunlist") != null) {
            getCache();
        } else {
            getDate();
        }
    }

    private void getCache() {
        loadListView(aCache.getAsJSONArray("zixunlist"));
    }

    private void initView() {
        mContext = this;
        titleBackText.setText("减压舱");
        titleTv.setText("我的咨询");
        CommonUtils.setXRecyclerViewAttribute(mActivity, xRecyclerView);
        // This activity's onRefresh and onLoadMore handle the pull and scroll gestures.
        xRecyclerView.setLoadingListener(this);
    }

    private void getDate() {
        RequestParams requestParams = new RequestParams("http://203.0.113.10:6789/api/Ask/QueryDetail");
        requestParams.addBodyParameter("uid", App.app.getUid());
        requestParams.addBodyParameter("page",page+"");
        WebUtils.doPost(requestParams, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String string) {
                if (mProgressHub.isShowing())
                    mProgressHub.dismiss();
                try {
                    JSONObject object = new JSONObject(string);
                    if ("I0001".equals(object.optString("return_code"))) {
                        // Page 1 replaces rather than appends. The list is cleared and the adapter
                        // notified, then the raw result array is cached for the next onCreate. An
                        // empty page-1 result therefore leaves the list blank.
                        if (page == 1) {
                            infoList.clear();
                            if (listAdapter != null)
                                listAdapter.notifyDataSetChanged();
                            ACache.get(mContext).put("zixunlist", object.optJSONArray("result"));
                        }
                        loadListView(object.optJSONArray("result"));
                    } else if ("I0005".equals(object.optString("return_code"))) {
                        if (page > 1) {
                            page = page - 1;
                        }
                        showToast("已加载全部", false);
                    } else {
                        if (page > 1) {
                            page = page - 1;
                        }
                        showToast(object.optString("return_msg"),false);
                    }
                } catch (JSONException e) {
                    // Same rollback on a parse failure, but without a toast.
                    if (page > 1)
                        page = page - 1;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                if (mProgressHub.isShowing())
                    mProgressHub.dismiss();
                if (page > 1)
                    page = page - 1;
                showToast("网络异常，请重试！",false);
            }
        });
    }

    /**
     * Turns the array into ApplyInfo rows and appends them. A null or empty array changes nothing.
     * The adapter is built on the first non-empty data and reused afterwards.
     */
    private void loadListView(JSONArray array) {
        if (array != null) {
            List<ApplyInfo> infoListRefresh = ApplyInfo.getListFromJson(array);
            if (infoListRefresh.size() != 0) {
                infoList.addAll(infoListRefresh);
                if (listAdapter == null) {
                    listAdapter = new WyzxListAdapter(infoList, mActivity);
                    xRecyclerView.setAdapter(listAdapter);
                } else {
                    // Passes the same infoList object again before notifying, so the adapter and
                    // this activity share one list.
                    listAdapter.setInfoList(infoList);
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Event({R.id.title_back_layout, R.id.title_setting})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_setting:
                mIntent.setClass(mContext, JycXlzxWyzxActivity.class);
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(mIntent, 100);
                break;
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return reloads from page 1, such as the compose screen after a post with
        // return_code I0001.
        switch (resultCode) {
            case RESULT_OK:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Waits one second on mHandler, then resets to page 1 and requests. The header indicator
        // is stopped right after getDate is called; the rows change later, in its callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getDate();
                xRecyclerView.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Raise page first so the request asks for the next page; getDate lowers it again
                // if nothing is loaded.
                page = page + 1;
                getDate();
                xRecyclerView.loadMoreComplete();
            }
        }, 1000);
    }
}
