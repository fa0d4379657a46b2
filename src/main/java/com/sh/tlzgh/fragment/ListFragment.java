/*
 * Shows one column's item list in a pull-to-refresh, load-more recycler, filled first from a cache
 * entry keyed by the column id and otherwise from a paged POST request. onCreateView reads the
 * column id, name and four-column flag from the arguments, then initCache either renders the
 * cached array or calls getNetWorkData. Each successful reply appends parsed items to the shared
 * models list through initListData, and page 1 clears the list first and rewrites the cache entry.
 * Refresh and load-more share one page counter, and empty or failed replies step it back.
 */
package com.sh.tlzgh.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.index.HomeActivityBanner;
import com.sh.tlzgh.activity.tenCore.CkgActivity;
import com.sh.tlzgh.activity.tenCore.HlsActivity;
import com.sh.tlzgh.activity.tenCore.JgyActivity;
import com.sh.tlzgh.activity.tenCore.JjcActivity;
import com.sh.tlzgh.activity.tenCore.JycActivity;
import com.sh.tlzgh.activity.tenCore.LxqActivity;
import com.sh.tlzgh.activity.tenCore.MjyActivity;
import com.sh.tlzgh.activity.tenCore.QawActivity;
import com.sh.tlzgh.activity.tenCore.QypActivity;
import com.sh.tlzgh.activity.tenCore.XscActivity;
import com.sh.tlzgh.adapter.ListRecyclerAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.model.ListItemModel;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:栏目列表Fragment
 */
public class ListFragment extends BaseFragment implements XRecyclerView.LoadingListener {


    /**
     * Bound by xUtils injection in onCreateView and null until that runs, so initView must come
     * after the inject call.
     */
    @ViewInject(R.id.recycler_view)
    private XRecyclerView clv;

    private ListRecyclerAdapter adapter;

    /**
     * Backing list handed to the adapter. Each page is appended to it, and it is cleared whenever
     * page 1 is loaded, from the cache or from the network.
     */
    private List<ListItemModel> models = new ArrayList<>();

    /**
     * Serves both as the cache key and as the column_id request parameter.
     */
    private String columnId = "";

    private String columnName = "";

    /**
     * One-based page number sent with each request. For example, two load-mores from a fresh list
     * move it 1→2→3, and an I0005 reply for page 3 steps it back to 2.
     */
    private int page = 1;
    /**
     * Root view kept across onCreateView calls so the layout is inflated only once.
     */
    private View view;

    /**
     * When true, a refresh of a column whose id starts with "06" skips the banner reload.
     */
    private boolean isFourColumn = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to a previous container, and a View can have only
        // one parent, so it is detached before being returned.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_list_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        x.view().inject(this, view);
        if(mProgressHub!=null)
            mProgressHub.show();
        // Arguments must be set before the fragment is shown, because getArguments() returns null
        // otherwise.
        columnId = getArguments().getString("id");
        columnName = getArguments().getString("name");
        isFourColumn = getArguments().getBoolean("isFourColumn",false);
        LogUtil.d("获取到的栏目id为++++++++++"+columnId);

        initView();
        // Runs after initView so the adapter is attached to an already configured recycler.
        initCache();
        return view;
    }




    private void initView() {
        CommonUtils.setXRecyclerViewAttribute(mActivity,clv);
        clv.setLoadingListener(this);

    }

    private void initCache() {
        // A null result means there is no cache entry for this column, so the data comes from the
        // network instead.
        JSONArray listArray = aCache.getAsJSONArray(columnId);
        if (listArray == null){
            getNetWorkData();
        }else{
            try {
                models.clear();
                // Cached data counts as page 1, so the next load-more requests page 2.
                page = 1;
                initListData(listArray);
                mProgressHub.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getNetWorkData() {
        String url = WebUtils.getRequestUrl("info/querylist");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("column_id",columnId);
        params.addBodyParameter("uid",App.getContext().getUid());
        params.addBodyParameter("page",page+"");
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                if (mProgressHub.isShowing()){
                    mProgressHub.dismiss();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if ("I0001".equals(obj.optString("return_code"))){
                        // The cache lifetime passed is expire_time times 60; for example, 30
                        // becomes 1800.
                        int expireTime = Integer.parseInt(obj.optString("expire_time"));
                        JSONArray listArray = obj.optJSONArray("list");
                        // Only the first page is written to the cache, so the entry never holds
                        // later pages.
                        if (page == 1){
                            models.clear();
                            aCache.put(columnId,listArray,expireTime*60);
                        }
                        initListData(listArray);
                    }else if ("I0005".equals(obj.optString("return_code"))){
                        // Undoes the increment from onLoadMore so the next attempt asks for the
                        // same page again. The toast appears only when items are already on
                        // screen.
                        if (page > 1){
                            page--;
                        }
                        if (models.size() != 0)
                            showToast("已加载全部",false);
                    }else{
                        if (page > 1){
                            page--;
                        }
                        LogUtil.e(obj.optString("return_msg") + "------------------>>>>>>");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                if (mProgressHub.isShowing()){
                    mProgressHub.dismiss();
                }
                // A failed request also rolls the page back, then stops both the header and the
                // footer animations.
                if (page>1)
                    page = page - 1;
                showToast("网络异常,请重试!",false);
                clvOnLoad();
            }
        });
    }

    /**
     * Parses the array into models and appends them. The first call creates the adapter, and later
     * calls hand over the same list and redraw everything. A null array changes nothing.
     */
    private void initListData(JSONArray listArray) throws JSONException {
        if(listArray!=null){
            List<ListItemModel> fromJson = ListItemModel.getListFromJson(listArray.toString());
            models.addAll(fromJson);
            if (adapter == null){
                adapter = new ListRecyclerAdapter(models,mActivity,columnName);
                clv.setAdapter(adapter);
            }else{
                adapter.setModels(models);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay, page is reset to 1 and the request is sent. refreshComplete is
        // called right after sending, so the header stops before the reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getNetWorkData();
                updateBannerData();
                clv.refreshComplete();
                refreshColumnBannerData();
            }
        },1000);
    }

    private void refreshColumnBannerData() {
        // Only a host of type HomeActivityBanner is asked to reload.
        if (getActivity() instanceof HomeActivityBanner){
            HomeActivityBanner activityBanner = (HomeActivityBanner) getActivity();
            activityBanner.refreshData();
        }
    }

    /**
     * Calls initBanner(1) on the host activity chosen by the id prefix. For example, id "0312"
     * gives "03" and QypActivity. Prefixes outside 01–10 do nothing.
     */
    private void updateBannerData() {
        if(!TextUtils.isEmpty(columnId)) {
            // the first two characters of the column id select the hosting activity
            String str = columnId.substring(0, 2);
            if ("01".equals(str)) {
                XscActivity activity = (XscActivity) getActivity();
                activity.initBanner(1);
            } else if ("02".equals(str)) {
                QawActivity activity = (QawActivity) getActivity();
                activity.initBanner(1);
            } else if ("03".equals(str)) {
                QypActivity activity = (QypActivity) getActivity();
                activity.initBanner(1);
            } else if ("04".equals(str)) {
                CkgActivity activity = (CkgActivity) getActivity();
                activity.initBanner(1);
            } else if ("05".equals(str)) {
                MjyActivity activity = (MjyActivity) getActivity();
                activity.initBanner(1);
            } else if ("06".equals(str)) {
                if (!isFourColumn) {
                    HlsActivity activity = (HlsActivity) getActivity();
                    activity.initBanner(1);
                }
            } else if ("07".equals(str)) {
                JjcActivity activity = (JjcActivity) getActivity();
                activity.initBanner(1);
            } else if ("08".equals(str)) {
                JgyActivity activity = (JgyActivity) getActivity();
                activity.initBanner(1);
            } else if ("09".equals(str)) {
                LxqActivity activity = (LxqActivity) getActivity();
                activity.initBanner(1);
            } else if ("10".equals(str)) {
                JycActivity activity = (JycActivity) getActivity();
                activity.initBanner(1);
            }
        }
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request. Error, failure and I0005 replies move
                // it back.
                page = page + 1;
                getNetWorkData();
                clv.loadMoreComplete();
            }
        },1000);
    }

    /**
     * Ends both the pull-down and the load-more indicators, whichever is running.
     */
    private void clvOnLoad(){
        clv.refreshComplete();
        clv.loadMoreComplete();
    };

}
