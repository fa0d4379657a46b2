/*
 * Shows a paged list of ApplyInfo entries for one column, filled either from an ACache entry or
 * from a POST to the LawQueryDetail endpoint. onCreate builds the cache key from the columnId
 * extra plus the suffix "0302", then shows the cached JSON if there is any and otherwise fetches
 * page 1. getDate posts the current page and passes the LawApply array to loadListView, which
 * appends to the shared infoList and then creates or refreshes the adapter. Pull-to-refresh resets
 * page to 1 and load-more increments it; a RESULT_OK reply from the post screen also triggers a
 * refresh.
 */
package com.sh.tlzgh.activity.matrix;

import ASimpleCache.org.afinal.simplecache.ACache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.MatrixHelpListAdapter;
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

//帮助救助列表
@ContentView(R.layout.activity_matrix_help_list)
public class MatrixHelpListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private Intent mIntent = new Intent();
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;
    @ViewInject(R.id.title_setting)
    private ImageButton addRl;
    @ViewInject(R.id.title_text)
    private TextView titleTv;
    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;
    @ViewInject(R.id.recycler_view)
    private XRecyclerView xRecyclerView;
    private MatrixHelpListAdapter listAdapter;
    /**
     * Page number sent to the server. onLoadMore increments it, and it is rolled back by one when
     * a later page fails or reports no more data, so the next load-more asks for the same number
     * again.
     */
    private int page = 1;
    /**
     * Single list behind the adapter. loadListView only appends to it, so it is emptied only by a
     * successful page-1 response.
     */
    private List<ApplyInfo> infoList = new ArrayList<>();
    private Context mContext;
    /**
     * One value serves as the ACache key, as the code sent to the server and as the extra passed
     * to MatrixHelpPostActivity; for example, a columnId extra of "12" gives "120302".
     */
    private String columnid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        columnid = getIntent().getStringExtra("columnId") + "0302";
        initView();
        // When a cached array exists, opening the screen makes no network call, so fresh data
        // arrives only through a refresh or load-more.
        if (aCache.getAsJSONArray(columnid) != null) {
            getCache();
        } else {
            getDate();
        }
    }

    //获取缓存的数据
    private void getCache() {
        loadListView(aCache.getAsJSONArray(columnid));
    }

    //初始化view
    private void initView() {
        mContext = this;
        titleBackText.setText("返回");
        titleTv.setText("帮扶救助");
        CommonUtils.setXRecyclerViewAttribute(mActivity, xRecyclerView);
        xRecyclerView.setLoadingListener(this);
    }

    //获取帮扶救助列表
    private void getDate() {
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Ask/LawQueryDetail");
        params.addBodyParameter("uid", App.app.getUid());
        params.addBodyParameter("function_code", "02");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("code", columnid);
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                if (mProgressHub.isShowing()) {
                    mProgressHub.dismiss();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only page 1 is cached, so the cache holds the first page of the latest
                    // successful page-1 fetch.
                    if ("I0001".equals(obj.optString("return_code"))) {
                        if (page == 1) {
                            // The list is cleared only after a successful page-1 response, so a
                            // failed refresh leaves the old rows on screen.
                            infoList.clear();
                            ACache.get(mContext).put(columnid, obj.optJSONArray("LawApply"));
                        }
                        loadListView(obj.optJSONArray("LawApply"));
                    } else if ("I0005".equals(obj.optString("return_code"))) {
                        // This undoes the increment from onLoadMore so that page matches the last
                        // page actually loaded; page never drops below 1. Example: if loading page
                        // 3 returns I0005, page goes back to 2.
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
                }

            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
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

    //加载列表数据
    private void loadListView(JSONArray jsonArray) {
        // A null or empty array leaves the list and adapter unchanged, so no adapter exists until
        // the first non-empty page arrives.
        if (jsonArray != null) {
            List<ApplyInfo> listFromJson = ApplyInfo.getListFromJson(jsonArray);
            if (listFromJson.size() != 0) {
                infoList.addAll(listFromJson);
                if (listAdapter == null) {
                    listAdapter = new MatrixHelpListAdapter(infoList, mActivity);
                    xRecyclerView.setAdapter(listAdapter);
                } else {
                    // The adapter is handed the same infoList instance each time and is then told
                    // that the whole data set changed.
                    listAdapter.setInfoList(infoList);
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //点击监听
    @Event({R.id.title_back_layout, R.id.title_setting})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                MatrixHelpListActivity.this.finish();
                break;
            case R.id.title_setting:
                //我要帮助
                mIntent.setClass(mContext, MatrixHelpPostActivity.class);
                mIntent.putExtra("columnid", columnid);
                // onActivityResult does not check request code 100; any RESULT_OK reply refreshes
                // the list.
                MatrixHelpListActivity.this.startActivityForResult(mIntent, 100);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After a 1 s delay on mHandler, the page is reset and the request is started;
        // refreshComplete runs as soon as getDate returns, not when the response arrives.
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
                // page is incremented before the request is sent; getDate's callbacks decrement it
                // again if that page fails or returns no data.
                page += 1;
                getDate();
                xRecyclerView.loadMoreComplete();
            }
        }, 1000);
    }
}
