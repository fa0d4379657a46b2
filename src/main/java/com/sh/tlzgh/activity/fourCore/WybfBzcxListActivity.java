/*
 * Lists subsidy query results in a list that supports pull-to-refresh and load-more. The first
 * page arrives as a JSON string in the intent's "data" extra, together with the date range. Later
 * pages are fetched by getRefreshData using the same dates and the current page number. Each
 * successful reply is fed back through loadData, which adds its Result items to modelList. The
 * screen finishes itself ten minutes after creation, and the back button returns RESULT_OK.
 */
package com.sh.tlzgh.activity.fourCore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.tenCore.WybfBzcxListAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.BzcxReturnModel;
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

@ContentView(R.layout.activity_wybf_bzcx_list)
public class WybfBzcxListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private WybfBzcxListAdapter adapter;

    @ViewInject(R.id.title_back_text)
    private TextView tvBack;

    @ViewInject(R.id.title_text)
    private TextView tvTitle;

    @ViewInject(R.id.bzcx_bottom_tv)
    private TextView tvBottom;

    @ViewInject(R.id.list_recyclerview)
    private XRecyclerView xRecyclerView;

    /**
     * Holds the raw JSON of the most recent page; loadData parses whatever is stored here.
     */
    private String jsonData = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * One-based page number sent to the server. Refresh resets it to 1, load-more raises it before
     * the request, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Accumulates rows across pages and is cleared only when a page-1 reply succeeds.
     */
    List<BzcxReturnModel> modelList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        // Message 1 is handled by handler, which finishes the activity; onDestroy removes the
        // pending message if the screen closes first.
        handler.sendEmptyMessageDelayed(1, 10 * 60 * 1000);//十分钟后自动结束界面
    }

    private void initView() {
        jsonData = getIntent().getStringExtra("data");
        startDate = getIntent().getStringExtra("start_date");
        endDate = getIntent().getStringExtra("end_date");
        tvBottom.setText(getIntent().getStringExtra("MarkWord"));

        tvBack.setText("我要帮扶");
        tvTitle.setText("补助查询");
        CommonUtils.setXRecyclerViewAttribute(mActivity,xRecyclerView);
        loadData();
        xRecyclerView.setLoadingListener(this);
    }

    private void loadData() {
        // An empty or absent string leaves the list untouched. A Result array that is missing or
        // empty also changes nothing, so the rows already shown stay on screen.
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject data = new JSONObject(jsonData);
                JSONArray array = data.optJSONArray("Result");
                if (array != null && array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        BzcxReturnModel model = BzcxReturnModel.getReturnInfo(object);
                        modelList.add(model);
                    }
                    // The adapter is created on the first non-empty page; after that it is handed
                    // the same list and told to redraw.
                    if (adapter == null) {
                        adapter = new WybfBzcxListAdapter(modelList);
                        xRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.setModelList(modelList);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                // A malformed item stops the loop, but the items parsed before it stay in
                // modelList.
                e.printStackTrace();
            }
        }
    }

    @Event(value = {R.id.title_back_layout})
    private void myClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getRefreshData();
                // refreshComplete runs as soon as the request is sent, before the reply arrives,
                // so the refresh indicator stops while the data is still loading.
                xRecyclerView.refreshComplete();
            }
        }, 1000L);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with page at 2, load-more asks for page 3. If that call fails, page
                // drops back to 2, so the next load-more asks for page 3 again.
                page++;
                getRefreshData();
                xRecyclerView.loadMoreComplete();
            }
        }, 1000L);
    }

    private void getRefreshData() {
        RequestParams params = new RequestParams("http://203.0.113.1:6789/api/Subsidy/Querylist");
        params.addBodyParameter("uid", App.app.getUid());
        params.addBodyParameter("real_name", App.app.getMemberInfo().getReal_name());
        params.addBodyParameter("id_num", App.app.getMemberInfo().getId_card());
        params.addBodyParameter("start_date", startDate);
        params.addBodyParameter("end_date", endDate);
        params.addBodyParameter("type", "1");
        // The body also carries the logged-in user's id, real name and ID card number from
        // App.app; type is fixed at "1".
        params.addBodyParameter("page", "" + page);

        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if ("I0001".equals(object.optString("return_code"))) {
                        // A page-1 reply replaces the whole list, while later pages are appended
                        // by loadData.
                        if (page == 1){
                            modelList.clear();
                        }
                        jsonData = object.toString();
                        loadData();
                    } else {
                        showToast(object.optString("return_msg"), false);
                        // The guard keeps page from dropping below 1, so a failed refresh leaves
                        // it at 1.
                        if (page > 1)page --;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                showToast("网络异常，请重试！", false);
                if (page > 1)page --;
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                finish();
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
