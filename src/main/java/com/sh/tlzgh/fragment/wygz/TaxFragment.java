/*
 * Shows a tax proposal list, with each item holding a title, a creation time and an id, and
 * pull-to-refresh and load-more both turned off. Creating the view injects the fields and calls
 * initView, which loads the data before styling the list. initData first reads the reply stored
 * under the "taxList" cache key. Only when there is no such entry does it post to the proposal
 * list endpoint, and a successful reply is both shown and written back to that cache. getData
 * turns the reply's "result" array into the models for a new TiAnXiangParentAdapter.
 */
package com.sh.tlzgh.fragment.wygz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.fourCore.TiAnXiangParentAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.model.TiAnListItemModel;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 税务
 */
public class TaxFragment extends BaseFragment {

    /**
     * Filled by the xUtils injection in onCreateView and null before it, so initView must run
     * after inject.
     */
    @ViewInject(R.id.ti_an_clv)
    private XRecyclerView tiAnClv;//提案列表
    private TiAnXiangParentAdapter adapter;
    private List<TiAnListItemModel> models;
    /**
     * The root view is kept across calls so the fragment reuses one inflated layout.
     */
    private View tiAnXiangView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (tiAnXiangView == null) {
            tiAnXiangView = inflater.inflate(R.layout.frag_ti_an_xiang, container, false);

        } else {
            // A reused view may still be attached to the container from an earlier pass. Android
            // lets a view have only one parent, so the view is detached before it is returned
            // again.
            ViewGroup parent = (ViewGroup) tiAnXiangView.getParent();
            if (parent != null) parent.removeView(tiAnXiangView);
        }
        x.view().inject(this, tiAnXiangView);
        // Runs on every onCreateView, reuse included, so the list is rebuilt from the cache or the
        // network each time.
        initView();
        return tiAnXiangView;
    }

    private void initView() {
        initData();
        CommonUtils.setXRecyclerViewAttribute(mActivity, tiAnClv);
        //设置上拉和下拉不可用
        tiAnClv.setPullRefreshEnabled(false);
        tiAnClv.setLoadingMoreEnabled(false);
    }

    /**
     * Reads title and createtime as strings and id as an int turned into text, so an id of 42
     * becomes "42". A missing or mistyped key throws and ends the loop, and the items built before
     * it are returned.
     */
    public List<TiAnListItemModel> getData(JSONArray array) {
        List<TiAnListItemModel> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj_item = array.getJSONObject(i);
                TiAnListItemModel model = new TiAnListItemModel();
                model.setTitle(obj_item.getString("title"));
                model.setCreatetime(obj_item.getString("createtime"));
                model.setId("" + obj_item.getInt("id"));
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void initData() {
        JSONObject json = App.app.aCache.getAsJSONObject("taxList");
        if (json == null) {
            String url = WebUtils.getRequestUrl("Proposal/ProposalList");
            mProgressHub.show();
            RequestParams params = new RequestParams(url);
            WebUtils.doPost(params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    mProgressHub.dismiss();
                    try {
                        JSONObject obj = new JSONObject(result);
                        String return_code = obj.getString("return_code");
                        // Only the reply code "I0001" counts as success; any other code shows the
                        // server's return_msg.
                        if (return_code.equals("I0001")) {//请求成功
                            JSONArray array = obj.getJSONArray("result");
                            models = getData(array);
                            adapter = new TiAnXiangParentAdapter(models, mActivity);
                            tiAnClv.setAdapter(adapter);
                            // The whole reply is cached after the list is shown, so later loads
                            // take the else branch and skip the request.
                            App.app.aCache.put("taxList", obj);
                        } else {
                            showToast(obj.getString("return_msg"), false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable ex, boolean isOnCallback) {
                    mProgressHub.dismiss();
                    showToast("网络异常", false);
                }
            });
        } else {
            try {
                // The cached object has the same shape as the network reply, so the same "result"
                // array is read.
                JSONArray array = json.getJSONArray("result");
                 models = getData(array);
                adapter = new TiAnXiangParentAdapter(models, mActivity);
                tiAnClv.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
