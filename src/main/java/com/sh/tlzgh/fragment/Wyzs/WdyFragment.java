/*
 * Shows a paged list of the user's works for the fixed type "5" with the column title 我的微电影. It
 * also has a publish row that opens WyzsWyfbActivity, and it releases videos when paused. The flow
 * follows a cache-then-server pattern: initView calls initCache, which shows any cached first page
 * and then requests page 1 of 10 items. The reply handling differs in two ways. Later pages with
 * no list leave the items untouched. A first page with no list runs initListData with null, and
 * that empties models. Refresh resets page to 1, load-more increments it, and an I0005 reply,
 * other return codes or a failure roll page back.
 */
package com.sh.tlzgh.fragment.Wyzs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.fourCore.WyzsWyfbActivity;
import com.sh.tlzgh.adapter.ListRecyclerAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.model.ListItemModel;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WdyFragment extends BaseFragment implements XRecyclerView.LoadingListener{
    private View WdyView;
    @ViewInject(R.id.recycler_view)
    private XRecyclerView zpClv;
    private ListRecyclerAdapter adapter;
    @ViewInject(R.id.rl_tuisong)
    private RelativeLayout rl;


    /**
     * Items build up across pages; the adapter is given this same list.
     */
    private List<ListItemModel> models = new ArrayList<>();

    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;

    /**
     * Read from the arguments, so the fragment needs an arguments bundle before its view is
     * created.
     */
    private String ptype = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (WdyView == null) {
            WdyView = inflater.inflate(R.layout.activity_wdy_fragment, container, false);
        }

        // 缓存的view需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) WdyView.getParent();
        if (parent != null) {
            parent.removeView(WdyView);
        }
        x.view().inject(this, WdyView);
        //接收文化列表传值，//文学，书画，摄影，微电影
        ptype = getArguments().getString("ptype");
        initView();
        return WdyView;
    }

    private void initView() {
        CommonUtils.setXRecyclerViewAttribute(mActivity, zpClv);
        zpClv.setLoadingListener(this);
        initCache();
    }

    private void initCache(){
        // The cache key is the uid followed by "5" and the column title; for uid "7" it is
        // "75我的微电影".
        JSONArray array =  aCache.getAsJSONArray(App.getContext().getUid()+"5"+"我的微电影");
        try {
            if (array == null) {
                getNetWorkData();

            } else {
                // Cleared first so that cached items are never added twice when the view is
                // recreated.
                models.clear();
                initListData(array);
                // The server is always asked. A first-page I0001 reply then replaces the cached
                // items.
                getNetWorkData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private  void getNetWorkData(){
        RequestParams params=new RequestParams(WebUtils.getRequestUrl("UserWorks/QueryList"));
        // The type is fixed at "5" here, unlike the list fragment, which takes its type from the
        // arguments.
        params.addBodyParameter("type","5");
        params.addBodyParameter("uid", App.getContext().getUid());
        params.addBodyParameter("page",""+page);
        params.addBodyParameter("page_size","10");
        params.addBodyParameter("ptype",ptype);
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                if (WdyFragment.this.mProgressHub.isShowing()) {
                    WdyFragment.this.mProgressHub.dismiss();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray listArray=obj.optJSONArray("list");
                    // Captured before the branches below can change page. Example: page is 2 and
                    // the reply is I0005, so page drops to 1. Testing page == 1 after that would
                    // wrongly treat the reply as a first page, but isFirstPage stays false.
                    boolean isFirstPage = page == 1;
                    if("I0001".equals(obj.optString("return_code"))){
                        //如果是第一页
                        if (page == 1) {
                            // Only a first-page I0001 reply clears the list and refreshes the
                            // cache. Later pages are appended.
                            models.clear();
                            //缓存数据
                            aCache.put(App.getContext().getUid()+"5"+"我的微电影", listArray);
                        }

                    }else if("I0005".equals(obj.optString("return_code"))){
                        //如果当前页大于1，即上拉加载更多没有获取到数据，page要减一
                        if (page > 1) {
                            page = page-1;
                        }
                        showToast("已加载全部",false);
                    }else{
                        //如果当前页大于1，即上拉加载更多没有获取到数据，page要减一
                        if (page > 1) {
                            // For any return code other than I0001 or I0005, the page is rolled
                            // back and the server message is only logged.
                            page = page-1;
                        }
                        LogUtil.e(obj.optString("return_msg")+"------------------>>>>>>");
                    }
                    // Example: on page 1 with no "list" in the reply, initListData gets null and
                    // empties the list. On page 3 with no list, the call is skipped and the items
                    // already shown stay.
                    if (listArray != null || isFirstPage) {
                        initListData(listArray);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                if (WdyFragment.this.mProgressHub.isShowing()) {
                    WdyFragment.this.mProgressHub.dismiss();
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
     * A non-null array is appended to models. A null array clears models, and either way the
     * adapter is refreshed.
     */
    private void initListData(JSONArray listArray) throws JSONException {
        if (listArray != null) {
            //进行json解析
            List<ListItemModel> fromJson = ListItemModel.getListFromJson(listArray.toString());
            models.addAll(fromJson);
            refreshData();
        } else {
            models.clear();
            refreshData();
        }
    }

    /**
     * The adapter is built once with the fixed column title; after that, later calls only hand it
     * the list and notify it.
     */
    private void refreshData() {
        if (adapter == null) {
            adapter = new ListRecyclerAdapter(models, mActivity,"我的微电影");
            zpClv.setAdapter(adapter);

        } else {
            adapter.setModels(models);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // After 1500 ms, page goes back to 1. refreshComplete is called right after the
        // asynchronous request is sent.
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
    @Event({R.id.rl_tuisong})
    private void onClick(View v) {
        Intent mIntent;
        mIntent = new Intent(mActivity, WyzsWyfbActivity.class);
        switch (v.getId()) {
            case R.id.rl_tuisong:
                // The type goes as an int extra 5, while the server request above sends type as
                // the string "5".
                mIntent.putExtra("type", 5);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * 暂停时，释放掉视频，没释放掉后台一直在继续播放视频。
     */
    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }
}
