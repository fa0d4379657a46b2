/*
 * Shows the user's favorites as a paged pull-to-refresh list, filled first from a per-user cache
 * and then from the server. onCreate sets up the list and fills it from the cache entry keyed by
 * uid plus my_collect, fetching page 1 only when no entry exists. onResume then puts the list into
 * its refreshing state. getCollectData posts the current page, and its callback either replaces
 * the rows (page 1, which also rewrites the cache) or appends to them. initListData then pushes
 * the shared models list into the single adapter.
 */
package com.sh.tlzgh.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.ListRecyclerAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.ListItemModel;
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
 * 收藏列表
 */
@ContentView(R.layout.activity_collect)
public class CollectActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.title_text)
    private TextView textTitle;
    @ViewInject(R.id.recycler_view)
    private XRecyclerView collectClv;

    /**
     * The adapter is created on the first non-null list and reused afterwards. It is handed the
     * same models list that the fetch callback clears and extends.
     */
    private ListRecyclerAdapter adapter;
    /**
     * One-based page index sent with each request. onRefresh resets it to 1, onLoadMore increments
     * it, and an I0005 reply steps it back.
     */
    private int page = 1;
    private List<ListItemModel> models = new ArrayList<>();
    @ViewInject(R.id.title_back_text)
    private TextView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initCache();
    }

    private void initView() {
        textTitle.setText("收藏");
        tvBack.setText("我的");
        CommonUtils.setXRecyclerViewAttribute(mActivity, collectClv);
        collectClv.setLoadingListener(this);
    }

    private void initCache() {
        // The cache key combines the uid with a fixed suffix, so each signed-in user gets their
        // own cached first page.
        JSONArray array = aCache.getAsJSONArray(App.app.getUid() + "my_collect");
        if (array == null) {
            getCollectData();
        } else {
            try {
                initListData(array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getCollectData() {
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Comment/QueryFavoriteList");
        params.addBodyParameter("uid", App.app.getUid());
        params.addBodyParameter("page", String.valueOf(page));
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                if (mProgressHub.isShowing()) {
                    mProgressHub.dismiss();
                }

                try {
                    JSONObject obj = new JSONObject(result);
                    if ("I0001".equals(obj.optString("return_code"))) {
                        JSONArray listArray = obj.optJSONArray("list");
                        // Page 1 means a fresh list: old rows are dropped and only this first page
                        // is written to the cache, so later pages are never cached.
                        if (page == 1) {
                            models.clear();
                            aCache.put(App.app.getUid() + "my_collect", listArray);
                        }
                        initListData(listArray);
                    } else if ("I0005".equals(obj.optString("return_code"))) {
                        // Stepping back keeps the index on the last page that had data. For
                        // example, a load of page 3 answered with I0005 returns page to 2, so the
                        // next load-more asks for page 3 again; at page 1 the index stays 1.
                        if (page > 1) {
                            page -= 1;
                        }
                        showToast("已加载全部", false);
                    } else {
                        showToast(obj.optString("return_msg"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                showToast("网络异常，请重试！", false);
                if (mProgressHub.isShowing()) {
                    mProgressHub.dismiss();
                }
                CommonUtils.clvOnLoad(collectClv);
            }
        });
    }

    private void initListData(JSONArray listArray) throws JSONException {
        // A null array, which optJSONArray gives when list is missing, leaves the rows and the
        // adapter untouched.
        if (listArray != null) {
            List<ListItemModel> fromJson = ListItemModel.getListFromJson(listArray.toString());
            models.addAll(fromJson);
            if (adapter == null) {
                adapter = new ListRecyclerAdapter(models, mActivity, "");
                collectClv.setAdapter(adapter);
            } else {
                adapter.setModels(models);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Event(value = {R.id.title_back_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The work runs 1500 ms later on the base class handler. refreshComplete is called as soon
        // as the request is sent, not when its reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getCollectData();
                collectClv.refreshComplete();
            }
        }, 1500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page += 1;
                getCollectData();
                collectClv.loadMoreComplete();
            }
        }, 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including right after onCreate, and puts the list back into
        // its refreshing state.
        collectClv.setRefreshing(true);
    }

}
