/*
 * Shows a paged list of the current user's works for one column, using the local cache first and
 * the server after. The type, columnName and ptype arguments fix the column, and together with the
 * uid they also form the cache key. initCache shows any cached first page at once and then always
 * asks the server. getNetWorkData posts one page of 10 items. On a first-page I0001 reply it
 * clears models and rewrites the cache, then appends the parsed items and refreshes the adapter.
 * Pull-to-refresh resets page to 1 and load-more increments it; an I0005 reply, any other return
 * code, or a network failure rolls page back so the next load-more asks for the same page again.
 */
package com.sh.tlzgh.fragment.Wyzs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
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

public class MyZpListFragment extends BaseFragment implements XRecyclerView.LoadingListener{
    private View zpView;
    @ViewInject(R.id.recycler_view)
    private XRecyclerView zpClv;
    /**
     * Created on the first refreshData call and reused after that; it is given the same models
     * list this fragment fills.
     */
    private ListRecyclerAdapter adapter;

    /**
     * Comes from the "type" argument. It is sent to the server as type and is also part of the
     * cache key.
     */
    private  String columnId="";
    private String columnName="";
    /**
     * Items build up across pages here. Only initCache and a first-page I0001 reply clear the
     * list.
     */
    private List<ListItemModel> models = new ArrayList<>();

    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;
    private String ptype = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (zpView == null) {
            zpView = inflater.inflate(R.layout.fragment_list_layout, container, false);
        }

        // 缓存的view需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) zpView.getParent();
        if (parent != null) {
            parent.removeView(zpView);
        }
        x.view().inject(this, zpView);
        if (mProgressHub != null) {
            mProgressHub.show();
        }
        //接收文化列表传值，//文学，书画，摄影
        columnId=getArguments().getString("type");
        //我的文学，我的书画，我的摄影,我的转发
        columnName=getArguments().getString("columnName");
        ptype = getArguments().getString("ptype");
        initView();
        initCache();
        return zpView;
    }
    private void initView(){
        CommonUtils.setXRecyclerViewAttribute(mActivity, zpClv);
        zpClv.setLoadingListener(this);
    }
    private void initCache(){
        // The key concatenates the parts with no separator. For example, uid "7", type "1", column
        // "我的文学" and ptype "a" give the key "71我的文学a".
        JSONArray array =  aCache.getAsJSONArray(App.getContext().getUid()+columnId+columnName+ptype);
        try {
            if (array == null) {
                getNetWorkData();

            } else {
                // Cleared before the cached items are added so that an earlier pass cannot leave
                // duplicates.
                models.clear();
                initListData(array);
                // The server is asked even when cached data is shown. A first-page I0001 reply
                // then clears the cached items and replaces them.
                getNetWorkData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private  void getNetWorkData(){
        RequestParams params=new RequestParams(WebUtils.getRequestUrl("UserWorks/QueryList"));
        params.addBodyParameter("type",columnId);
        params.addBodyParameter("uid",App.getContext().getUid());
        params.addBodyParameter("page",""+page);
        params.addBodyParameter("page_size","10");
        params.addBodyParameter("ptype",ptype);
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                if (MyZpListFragment.this.mProgressHub.isShowing()) {
                    MyZpListFragment.this.mProgressHub.dismiss();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray listArray=obj.optJSONArray("list");
                    // Only page 1 clears and caches. Later pages fall through to initListData and
                    // are appended.
                    if("I0001".equals(obj.optString("return_code"))){
                        //如果是第一页
                        if (page == 1) {
                            models.clear();
                            //缓存数据
                            aCache.put(App.getContext().getUid()+columnId+columnName+ptype, listArray);
                        }

                    }else if("I0005".equals(obj.optString("return_code"))){
                        //如果当前页大于1，即上拉加载更多没有获取到数据，page要减一
                        if (page > 1) {
                            // Example: a load-more moves page to 3 and the reply is I0005, so page
                            // goes back to 2 and the next load-more asks for 3 again.
                            page = page-1;
                        }
                        showToast("已加载全部",false);
                    }else{
                        //如果当前页大于1，即上拉加载更多没有获取到数据，page要减一
                        if (page > 1) {
                            page = page-1;
                        }
                        LogUtil.e(obj.optString("return_msg")+"------------------>>>>>>");
                    }
                    // Runs whatever the return code is. A non-null list is always appended, and a
                    // null list only refreshes the adapter.
                    initListData(listArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                if (MyZpListFragment.this.mProgressHub.isShowing()) {
                    MyZpListFragment.this.mProgressHub.dismiss();
                }
                //如果当前页大于1，即上拉加载更多没有获取到数据，page要减一
                if (page>1){
                    page=page-1;
                }
                showToast("网络异常,请重试!",false);
                CommonUtils.clvOnLoad(zpClv);
            }
        });
    }
    /**
     * Only appends and never clears, so any caller that replaces the content must empty models
     * first.
     */
    private void initListData(JSONArray listArray) throws JSONException {
        if (listArray != null) {
            //进行json解析
            List<ListItemModel> fromJson = ListItemModel.getListFromJson(listArray.toString());
            models.addAll(fromJson);
            refreshData();
        } else {
            refreshData();
        }
    }
    private void refreshData() {
        if (adapter == null) {
            adapter = new ListRecyclerAdapter(models, mActivity,columnName);
            zpClv.setAdapter(adapter);

        } else {
            adapter.setModels(models);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // After a 1500 ms delay, page goes back to 1. refreshComplete is called right after the
        // asynchronous request is sent, not when the reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //代表第一页
                page = 1;
                getNetWorkData();
                zpClv.refreshComplete();
            }
        }, 1500L);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //取下一页
                page++;
                getNetWorkData();
                zpClv.loadMoreComplete();
            }
        }, 1500L);
    }
}
