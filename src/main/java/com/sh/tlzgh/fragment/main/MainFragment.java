/*
 * Builds the home screen inside a pull-to-refresh scroll view: a top news banner, a grid of
 * columns with unread counts, a grid of utility entries, an activity banner and per-column news
 * lists. On creation it first draws whatever the aCache already holds, then sends network requests
 * whose callbacks overwrite both the cache and the views through the same render methods. Two more
 * requests only update cached guide data and the splash image, which is downloaded on an AsyncTask
 * and stored as a bitmap. Pull-to-refresh re-runs the home and activity-banner requests after a
 * one-second delay. Click listeners send grid items, news rows and banner pages to detail
 * activities and log MobclickAgent events.
 */
package com.sh.tlzgh.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.InformationSearchActivity;
import com.sh.tlzgh.activity.fourCore.WybfActivity;
import com.sh.tlzgh.activity.fourCore.WygzActivity;
import com.sh.tlzgh.activity.fourCore.WyxxActivity;
import com.sh.tlzgh.activity.fourCore.WyzsActivity;
import com.sh.tlzgh.activity.index.HomeActivityBanner;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.activity.my.MyMessageActivity;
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
import com.sh.tlzgh.adapter.index.IndexOneGvAdapter;
import com.sh.tlzgh.adapter.index.MyLoopPageAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.model.BannerModel;
import com.sh.tlzgh.model.HomeActivityModel;
import com.sh.tlzgh.model.HomeBannerInfo;
import com.sh.tlzgh.model.HomeColumnItemModel;
import com.sh.tlzgh.model.HomeColumnNewsCount;
import com.sh.tlzgh.model.IndexParentFunction;
import com.sh.tlzgh.model.ListItemModel;
import com.sh.tlzgh.model.UtilityItem;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.DateUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;
import com.sh.tlzgh.view.custom.MyGridView;
import com.sh.tlzgh.view.xscrollview.XScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils ContentView annotation supplies the fragment's outer layout; the home content is a
 * second layout inflated and injected in initView, so a ViewInject field below may bind from
 * either layout.
 */
@ContentView(R.layout.activity_main_fragment)
public class MainFragment extends BaseFragment implements View.OnClickListener, XScrollView.IXScrollViewListener {
    /**
     * Both context fields are set from getActivity in onViewCreated; the cast means the host
     * activity has to be a MainActivity or a ClassCastException is thrown.
     */
    private Context mContext;
    private MainActivity mainActivity;

    @ViewInject(R.id.main_message)
    private ImageView mainMessage;       //消息
    @ViewInject(R.id.main_search)
    private ImageView mainSearch;        //搜索

    /**
     * Inflated in initView and handed to xScrollView.setView; the fields that belong to this
     * content layout are bound only by the second inject call made there.
     */
    private View contentView;                           //下拉刷新控件内容View
    @ViewInject(R.id.tl_index_scrollview)
    private XScrollView xScrollView;                    //下拉刷新控件
    @ViewInject(R.id.loop_view_pager)
    private RollPagerView pagerView;                    //banner页
    /**
     * Built over the initial empty bannerModels list; initPlayView later replaces that field and
     * pushes the new list with updateModels, so the adapter and the banner click listener read the
     * same list.
     */
    private MyLoopPageAdapter bannerAdapter;            //banner页适配器
    @ViewInject(R.id.column_layout)
    private LinearLayout newsLayout;                    //新闻页面视图
    @ViewInject(R.id.one_gv)
    private MyGridView oneGridView;                     //栏目GridView
    @ViewInject(R.id.two_gv)
    private MyGridView twoGridView;                     //实用工具GridView
    @ViewInject(R.id.index_activity_pager)
    private RollPagerView activityPager;                //活动banner

    /**
     * Passed to MainActivity's message-count calls both on creation and when the message icon is
     * clicked.
     */
    @ViewInject(R.id.main_message_flag)
    private ImageView iconFlag;

    /**
     * Shared by both grid listeners and reused on every click; only setClass changes the target,
     * so extras such as "position", "ptype", "title" or "url" put by an earlier click stay on the
     * intent for later ones.
     */
    private Intent mIntent = new Intent();
    private IndexOneGvAdapter oneGvAdapter;                       //栏目Adapter
    private MyLoopPageAdapter activityAdapter;                  //活动banner适配器
    /**
     * The grid listeners read these lists by the clicked position, so the adapters must be built
     * from these same list instances.
     */
    private List<UtilityItem> oneGvItems;                       //栏目数据
    private List<UtilityItem> twoGvItems;                       //实用工具数据
    /**
     * Created eagerly because initView hands both lists to their adapters before any data arrives.
     */
    private List<BannerModel> bannerModels = new ArrayList<>();      //banners集合
    private List<BannerModel> activityModels = new ArrayList<>();       //活动banner集合
    /**
     * Replaced on every initColumnView run that receives a non-null array.
     */
    private List<IndexParentFunction> columnDatas;              //栏目数据

    /**
     * Holds the HomeActivityModel list that runs parallel to activityModels; the activity banner
     * click listener looks up its entry by pager position, so both lists are filled in one loop.
     */
    private HomeBannerInfo bannerInfo = new HomeBannerInfo();
    /**
     * Stays null until loadAllColumnNewsCount parses the "newscount" object.
     */
    private HomeColumnNewsCount newsCountModel = null;

    /**
     * The order matters: initView must run before initCache, because the render methods it
     * triggers use the views and adapters that initView creates. The progress hub shown here is
     * dismissed either by initCache when a full cache is drawn or by the home-data callbacks.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mainActivity = (MainActivity) getActivity();
        if (mProgressHub != null) {
            mProgressHub.show();
        }
        initView();
        initCache();// 初始化加载数据
        mainSearch.setOnClickListener(this);
        mainMessage.setOnClickListener(this);
        // Asks MainActivity for the message count with type 1, handing it iconFlag.
        mainActivity.getMessageCount(1, null,iconFlag);
        // The guide and splash requests only write to the cache; nothing on this screen is redrawn
        // from their results.
        getGuideImg();
        getSplashImg();
        initHomeActivityCache();// 初始化活动管理缓存数据
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Inflated without a parent, then injected so that ViewInject fields whose ids live in
        // this content layout are bound before they are used below.
        contentView = mInflater.inflate(R.layout.index_content_layout, null);
        x.view().inject(this, contentView);
        xScrollView.setPullRefreshEnable(true);                 //可以下拉刷新
        xScrollView.setPullLoadEnable(false);                   //不能上拉加载
        xScrollView.setIXScrollViewListener(this);          // 事件类

        // Auto-advances every 3000 ms; the hint view takes one mipmap for the selected page and
        // one for the rest.
        pagerView.setPlayDelay(3000);
        pagerView.setHintView(new IconHintView(mActivity, R.mipmap.changtiao_pre, R.mipmap.changtiao));  // 点的区域
        // The banner height is 9/16 of the screen width in integer pixels, e.g. 1080 * 9 / 16 =
        // 607 (the .5 is dropped).
        pagerView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.getScreenWidth(mActivity) * 9 / 16));
        bannerAdapter = new MyLoopPageAdapter(pagerView, mActivity, bannerModels);
        pagerView.setAdapter(bannerAdapter);

        // Unlike the top banner, this adapter is given CommonUtils.imageOptions for loading its
        // images.
        activityAdapter = new MyLoopPageAdapter(activityPager, mActivity, activityModels, CommonUtils.imageOptions);
        activityPager.setAdapter(activityAdapter);
        activityPager.setPlayDelay(3000);
        // The activity strip is a quarter of the screen width high, e.g. 1080 / 4 = 270 px.
        activityPager.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.getScreenWidth(mActivity) / 4));
        // The top padding of 5 is in raw pixels, not dp.
        activityPager.setPadding(0, 5, 0, 0);
        activityPager.setOnItemClickListener(new BannerActivityItemClickListener());

        // Both grids start from locally built item lists; only the first list is later updated
        // with counts.
        oneGvItems = UtilityItem.getMainGridViewList();     // 第一个GridView的数据
        twoGvItems = UtilityItem.getMainTwoGvList();        // 第二个GridView的数据

        oneGvAdapter = new IndexOneGvAdapter(mActivity, oneGvItems, R.layout.index_one_gv_item);
        oneGridView.setAdapter(oneGvAdapter);
        // The second grid's adapter is not kept in a field, so nothing after this point updates
        // it.
        twoGridView.setAdapter(new IndexOneGvAdapter(mActivity, twoGvItems, R.layout.index_two_gv_item));

        // Each listener dispatches on the item's type, not its position, so reordering the lists
        // does not change which screen an item opens.
        oneGridView.setOnItemClickListener(new oneGvOnItemClickListener());       // 设置监听事件
        twoGridView.setOnItemClickListener(new twoOnItemClickListener());
        // Attached only after the content view is fully set up.
        xScrollView.setView(contentView);
    }

    /**
     * Fetches the guide-page picture list; on return code I0001 the serialized IndexPic array is
     * compared with the cached "guideCache" string, and only when it differs or nothing is cached
     * are the array stored and "isFirst" set to "true". For example, an identical array leaves
     * both entries untouched.
     */
    public void getGuideImg() {
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Info/AppPic");
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    Log.e("MainFragment-->获取引导页数据",obj.optString("return_msg"));
                    JSONArray array = obj.optJSONArray("IndexPic");
                    // Read before the return code is checked, so a cached array is loaded even
                    // when the response is not I0001.
                    JSONArray cacheArray = aCache.getAsJSONArray("guideCache");
                    if ("I0001".equals(obj.optString("return_code"))) {
                        if (cacheArray != null) {
                            // The comparison is on the JSON text, so the same items in a different
                            // order or with different formatting count as a change.
                            if (!cacheArray.toString().equals(array.toString())) {
                                aCache.put("guideCache", array);
                                aCache.put("isFirst", "true");
                                Log.e("MainFragment-->",aCache.getAsString("isFirst"));
                            }
                        } else {
                            aCache.put("guideCache", array);
                            aCache.put("isFirst", "true");
                        }
                    }else if("I0005".equals(obj.optString("return_code"))){
                        JSONArray array1 = null;
                        aCache.put("guideCache", array1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                Log.e("MainFragment-->","获取引导页数据失败！");
            }
        });
    }

    /**
     * Fetches the splash picture list; only the I0001 response is passed to initSplashData, and
     * other codes and failures are only logged.
     */
    private void getSplashImg() {
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Info/AppLoadPic");
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if ("I0001".equals(obj.optString("return_code"))) {
                        JSONArray optJSONArray = obj.optJSONArray("IndexPic");
                        initSplashData(optJSONArray);
                    } else if ("I0005".equals(obj.optString("return_code"))) {
                        Log.e("MainFragment--->", "没有数据");
                    } else {
                        Log.e("MainFragment--->", obj.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                Log.e("MainFragment--->", "获取闪屏界面图片失败");
                ex.printStackTrace();
            }
        });
    }

    /**
     * Only the first entry's FilePath is used. A download starts only when no URL is cached or the
     * cached one differs: cached "a.jpg" with server "a.jpg" does nothing, while server "b.jpg"
     * stores "b.jpg" and downloads it. The URL is stored before the download finishes, so a failed
     * download is not started again while the server keeps returning the same URL.
     */
    private void initSplashData(JSONArray array) {
        if (array != null && array.length() > 0) {
            JSONObject obj = array.optJSONObject(0);
            String cacheUrl = aCache.getAsString("splashImgUrl");
            String splashImgUrl = obj.optString("FilePath");
            if (cacheUrl != null) {
                if (!cacheUrl.equals(splashImgUrl)) {
                    aCache.put("splashImgUrl", splashImgUrl);
                    addTask(splashImgUrl);
                }
            } else {
                aCache.put("splashImgUrl", splashImgUrl);
                addTask(splashImgUrl);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; only the search and message icons have this fragment
        // as their listener.
        switch (v.getId()) {
            case R.id.main_search:
                Intent intent = new Intent(mContext, InformationSearchActivity.class);
                startActivity(intent);
                break;

            case R.id.main_message:
                // MainActivity's public counter is zeroed before refreshMessageCount is called
                // with the same arguments used on creation.
                mainActivity.messageCount = 0;
                mainActivity.refreshMessageCount(1, null,iconFlag);
                Intent messageIntent = new Intent(mContext, MyMessageActivity.class);
                startActivity(messageIntent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay both requests are sent again; only the home-data callbacks call
        // CommonUtils.onLoad to end the pull-to-refresh state.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNetWorkData();
                getHomeActivityData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 初始化缓存中的数据
     */
    private void initCache() {
        JSONArray indexBanner = aCache.getAsJSONArray("index_banner");
        JSONArray indexColumn = aCache.getAsJSONArray("index_column");
        JSONObject indexData = aCache.getAsJSONObject("cache_index_data");

        // When the cache is complete, the progress hub is dismissed and getNetWorkData still runs
        // so the cache is refreshed; a JSONException while drawing skips that request.
        if (indexBanner != null && indexColumn != null && indexData != null) {
            try {
                initPlayView(indexBanner);
                initColumnView(indexColumn);
                loadAllColumnNewsCount(indexData);
                // Shows the time of the last successful fetch in the refresh header.
                if (aCache.getAsString("index_last_refresh_time") != null) {
                    xScrollView.setRefreshTime(aCache.getAsString("index_last_refresh_time"));
                }
                mProgressHub.dismiss();
                getNetWorkData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getNetWorkData();
        }
    }

    /**
     * 加载网络数据
     */
    private void getNetWorkData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("home/index"));

        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                if (mProgressHub.isShowing()) {
                    mProgressHub.dismiss();
                }
                CommonUtils.onLoad(xScrollView);
                try {
                    JSONObject obj = new JSONObject(result);
                    // getString throws a JSONException when return_code is missing, which lands in
                    // the catch below; other responses use optString.
                    if ("I0001".equals(obj.getString("return_code"))) {
                        JSONObject object = obj.optJSONObject("result");
                        if (object != null) {
                            // The refresh time is written only when the response carries a
                            // "result" object.
                            aCache.put("index_last_refresh_time", DateUtils.getCurrentDateTime());
                            JSONArray news = object.optJSONArray("news");
                            JSONArray columns = object.optJSONArray("columns");
                            Log.i("111", object.toString());
                            aCache.put("index_banner", news);
                            aCache.put("index_column", columns);
                            initPlayView(news);
                            initColumnView(columns);
                            // This is the same object initCache later hands to
                            // loadAllColumnNewsCount, so both paths see the same shape.
                            aCache.put("cache_index_data", obj);
                            loadAllColumnNewsCount(obj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                if (mProgressHub != null) {
                    mProgressHub.dismiss();
                }
                CommonUtils.onLoad(xScrollView);
                showToast("网络异常，请重试！", false);

            }
        });
    }

    /**
     * 加载每个栏目新闻数量
     *
     * @param obj
     */
    private void loadAllColumnNewsCount(JSONObject obj) {
        if (obj != null) {
            String count = obj.optInt("Count") + "";
            // Index 0 is the first entry of UtilityItem.getMainGridViewList.
            oneGvItems.get(0).setNotReadCount(count);

            JSONObject object = obj.optJSONObject("result");
            newsCountModel = HomeColumnNewsCount.getObjectFromJson(object.optJSONObject("newscount"));
            if (oneGvAdapter != null) {
                oneGvAdapter.update(oneGvItems);
                oneGvAdapter.setColumnCountModel(newsCountModel);
                oneGvAdapter.setNetWorkJson(object.optJSONObject("newscount"));
                oneGvAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化滚动栏banner
     *
     * @param jsonArray
     * @throws JSONException
     */
    private void initPlayView(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null) {
            // Replaces the field rather than filling the old list, so the adapter keeps the old
            // list until updateModels below.
            bannerModels = BannerModel.getListFromJson(jsonArray.toString());
            if (bannerModels == null || bannerModels.size() == 0) {
                return;
            }
            if (bannerAdapter != null) {
                bannerAdapter.updateModels(bannerModels);
            }
            pagerView.setOnItemClickListener(new BannerOnItemClickListener());
        }
    }

    /**
     * 初始化栏目信息
     *
     * @param jsonArray
     * @throws JSONException
     */
    private void initColumnView(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null) {
            columnDatas = IndexParentFunction.getListFromJson(jsonArray.toString());
            if (columnDatas == null || columnDatas.size() == 0) {
                return;
            }

            if (newsLayout != null) {
                newsLayout.removeAllViews();
            }
            for (IndexParentFunction parentFunction : columnDatas) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(mActivity, 34.0F));
                View view = mInflater.inflate(R.layout.column_name_layout, null);
                TextView tv = (TextView) view.findViewById(R.id.column_name);
                tv.setText(parentFunction.getName());
                view.setLayoutParams(params);

                // The header is added only inside this check, so a column never shows a title
                // without news under it.
                if (parentFunction.getXscList().size() > 0) {
                    newsLayout.addView(view);
                    for (ListItemModel model : parentFunction.getXscList()) {
                        // The column name is copied onto each item so newsOnClickListener can log
                        // the click under that column.
                        model.setColumn_title(parentFunction.getName());
                        Log.d("MainFragment------->", model.getColumn_title());
                        View newsView = CommonUtils.createNewsLayout(mActivity, model);

                        if (newsView != null) {
                            // The tag carries the model to newsOnClickListener; that listener also
                            // reads the tag R.id.tv_get, which the created row must carry.
                            newsView.setTag(model);
                            newsLayout.addView(newsView);
                            newsView.setOnClickListener(new newsOnClickListener());// 新闻界面点击事件
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes the image off the main thread and stores it under "splashImg" on the main thread; a
     * null bitmap is not stored, so the previous image stays.
     */
    public void addTask(String url) {
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                return decodeBitmap(params[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    aCache.put("splashImg", bitmap);
                }
            }
        }.execute(url);
    }

    /**
     * Returns null when the URL is malformed, the stream cannot be read, or BitmapFactory cannot
     * decode the data; the stream is closed in the finally block on every path that opened it.
     */
    private Bitmap decodeBitmap(String httpUrl) {
        URL url = null;

        Bitmap bm = null;
        try {
            url = new URL(httpUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return bm;
        }
        InputStream in = null;
        try {
            in = url.openStream();
            bm = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bm;
    }

    /**
     * Draws the cached "bannerInfo" first when present; both branches then request fresh data.
     */
    private void initHomeActivityCache() {
        JSONObject obj = aCache.getAsJSONObject("home_activity_cache");
        if (obj != null) {
            resolveActivityBannerData(obj.optJSONObject("bannerInfo"));
            getHomeActivityData();
        } else {
            getHomeActivityData();
        }
    }

    /**
     * 获取活动管理banner图片
     */
    private void getHomeActivityData() {
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/home/banners");
        params.addBodyParameter("uid", App.app.getUid());

        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if ("I0001".equals(obj.optString("return_code"))) {
                        JSONObject jsonObject = obj.optJSONObject("result");
                        resolveActivityBannerData(jsonObject.optJSONObject("bannerInfo"));
                        aCache.put("home_activity_cache", jsonObject);
                    } else if ("I0005".equals(obj.optString("return_code"))) {
                        activityPager.setVisibility(View.GONE);
                    } else {
                        Log.e("CommonTAG", obj.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Log.e("CommonTAG", "获取活动banner数据失败!-->");
                activityPager.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The pager stays visible only when the object is non-null, "hasbanner" is true and at least
     * one banner is parsed; every other case sets it to GONE. For example, hasbanner true with an
     * empty "banners" array clears activityModels, does not update the adapter and hides the
     * pager.
     */
    private void resolveActivityBannerData(JSONObject object) {
        if (object != null) {
            boolean hasBanner = object.optBoolean("hasbanner");
            bannerInfo.setHasBanner(hasBanner);
            if (hasBanner) {
                activityPager.setVisibility(View.VISIBLE);
            } else {
                activityPager.setVisibility(View.GONE);
            }

            if (hasBanner) {
                JSONArray banners = object.optJSONArray("banners");

                List<HomeActivityModel> bannerList = new ArrayList<HomeActivityModel>();

                // Cleared in place because the adapter was built over this same list instance,
                // unlike bannerModels, which is replaced.
                activityModels.clear();

                // Each banner goes into both lists at the same index, so pager position i matches
                // bannerList entry i in BannerActivityItemClickListener.
                for (int i = 0; i < banners.length(); i++) {
                    JSONObject obj = banners.optJSONObject(i);
                    HomeActivityModel bannerItem = new HomeActivityModel();
                    bannerItem.setNews(obj.optBoolean("isNews"));
                    bannerItem.setColumnItemModel(HomeColumnItemModel.getColumnItemInfo(obj.optJSONObject("columnsInfo")));
                    bannerItem.setNewsUrl(obj.optString("newsUrl"));
                    bannerItem.setTitle(obj.optString("title"));
                    bannerItem.setImgUrl(obj.optString("imageUrl"));
                    bannerList.add(bannerItem);

                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setTitle(obj.optString("title"));
                    bannerModel.setCover(obj.optString("imageUrl"));
                    bannerModel.setDetailUrl(obj.optString("newsUrl"));
                    activityModels.add(bannerModel);
                }

                // The click model list is replaced even when it ends up empty.
                bannerInfo.setBannerItemList(bannerList);

                if (activityModels.size() > 0) {
                    activityAdapter.updateModels(activityModels);
                } else {
                    activityPager.setVisibility(View.GONE);
                }

            } else {
                activityPager.setVisibility(View.GONE);
            }
        } else {
            activityPager.setVisibility(View.GONE);
        }
    }

    /**********************************************新闻点击事件*****************************************/
    class newsOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ListItemModel model = (ListItemModel) v.getTag();
            TextView tv = (TextView) v.getTag(R.id.tv_get);
            tv.setTextColor(Color.parseColor("#b5b5b5"));

            String columnTitle = model.getColumn_title();

            // Each branch sends the same title it matched as the "item" value; titles not in this
            // chain log no event but still open the news page.
            if ("新视窗".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "新视窗");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("群安网".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "群安网");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("群英谱".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "群英谱");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("创客谷".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "创客谷");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("美家园".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "美家园");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("欢乐颂".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "欢乐颂");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("竞技场".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "竞技场");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("巾帼缘".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "巾帼缘");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("连心桥".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "连心桥");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("减压舱".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "减压舱");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("我要关注".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "我要关注");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("我要帮扶".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "我要帮扶");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("我要学习".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "我要学习");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            } else if ("我要展示".equals(columnTitle)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "我要展示");
                MobclickAgent.onEvent(mContext, "click_home_news", map);
            }

            Intent intent = new Intent(mContext, NewsActivity.class);
            intent.putExtra("title", "今日推送");
            intent.putExtra("url", model.getDetailUrl());
            intent.putExtra("code", model.getId());
            // The image extra is put only when the item has at least one image URL, and only the
            // first is passed.
            if(model.getImgUrls().size() != 0) {
                intent.putExtra("img_url", model.getImgUrls().get(0));
            }
            intent.putExtra("news_title", model.getContent());
            startActivity(intent);
        }
    }


    /**********************************************实用工具项点击事件********************************/
    class twoOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int type = twoGvItems.get(position).getType();
            if (type == 1) {
                mIntent.setClass(getActivity(), WygzActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "职代会");
                MobclickAgent.onEvent(mContext, "click_wygz", map);
                startActivity(mIntent);
            } else if (type == 2) {
                mIntent.setClass(getActivity(), WybfActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "政策导航");
                MobclickAgent.onEvent(mContext, "click_wybf", map);
                startActivity(mIntent);
            } else if (type == 3) {
                mIntent.setClass(getActivity(), WyzsActivity.class);
                mIntent.putExtra("ptype", "0");
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "我的作品");
                MobclickAgent.onEvent(mContext, "click_wyzs", map);
                startActivity(mIntent);
            } else if (type == 4) {
                mIntent.setClass(getActivity(), WyxxActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "在线课堂");
                MobclickAgent.onEvent(mContext, "click_wyxx", map);
                startActivity(mIntent);
            } else if (type == 5) {
                mIntent.setClass(getActivity(), NewsActivity.class);
                mIntent.putExtra("title", "我要健身");
                mIntent.putExtra("url", "http://tradeunion.example:6788/jumptootherurl.html");
                startActivity(mIntent);
            }
        }
    }

    /*****************************************栏目点击事件**********************************/
    class oneGvOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Read before the screen is started and used after, so the count cache changed here is
            // based on its state at click time.
            JSONObject cacheNewsCount = aCache.getAsJSONObject("home_columnNews_cache_count");
            int type = oneGvItems.get(position).getType();
            if (type == 1) {
                mIntent.setClass(getActivity(), XscActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "路局要闻");
                MobclickAgent.onEvent(mContext, "click_xsc", map);
                mIntent.putExtra("position", 1);
                startActivity(mIntent);
                aCache.put("home_xsc_isRead", "true");
                view.findViewById(R.id.item_is_read).setVisibility(View.GONE);
            } else if (type == 2) {
                mIntent.setClass(getActivity(), QawActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "劳动竞赛");
                MobclickAgent.onEvent(mContext, "click_qaw", map);
                mIntent.putExtra("position", 2);
                startActivity(mIntent);
            } else if (type == 3) {
                mIntent.setClass(getActivity(), QypActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "劳动名录");
                MobclickAgent.onEvent(mContext, "click_qyp", map);
                mIntent.putExtra("position", 3);
                startActivity(mIntent);
            } else if (type == 4) {
                mIntent.setClass(getActivity(), CkgActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "路局工匠");
                MobclickAgent.onEvent(mContext, "click_ckg", map);
                mIntent.putExtra("position", 4);
                startActivity(mIntent);
            } else if (type == 5) {
                mIntent.setClass(getActivity(), MjyActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "生活线");
                MobclickAgent.onEvent(mContext, "click_mjy", map);
                mIntent.putExtra("position", 5);
                startActivity(mIntent);
            } else if (type == 6) {
                mIntent.setClass(getActivity(), HlsActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "文艺苑");
                MobclickAgent.onEvent(mContext, "click_hls", map);
                mIntent.putExtra("position", 6);
                startActivity(mIntent);
            } else if (type == 7) {
                mIntent.setClass(getActivity(), JjcActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "同场竞技");
                MobclickAgent.onEvent(mContext, "click_jjc", map);
                mIntent.putExtra("position", 7);
                startActivity(mIntent);
            } else if (type == 8) {
                mIntent.setClass(getActivity(), JgyActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "巾帼建功");
                MobclickAgent.onEvent(mContext, "click_jgy", map);
                mIntent.putExtra("position", 8);
                startActivity(mIntent);
            } else if (type == 9) {
                mIntent.setClass(getActivity(), LxqActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "送温暖");
                MobclickAgent.onEvent(mContext, "click_lxq", map);
                mIntent.putExtra("position", 9);
                startActivity(mIntent);
            } else if (type == 10) {
                mIntent.setClass(getActivity(), JycActivity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "健康知识");
                MobclickAgent.onEvent(mContext, "click_jyc", map);
                mIntent.putExtra("position", 10);
                startActivity(mIntent);
            }
            // Runs for every clicked type, matched or not: the key is the type as a string (type 4
            // removes "4"), the dot is hidden and the trimmed object is saved back before the grid
            // is redrawn.
            if (cacheNewsCount != null) {
                cacheNewsCount.remove(type + "");
                view.findViewById(R.id.item_is_read_yuan).setVisibility(View.GONE);
                aCache.put("home_columnNews_cache_count", cacheNewsCount);
                oneGvAdapter.notifyDataSetChanged();
            }
        }
    }


    /**********************************************置顶广告图片点击事件*************************************/
    class BannerOnItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            if (bannerModels != null) {
                BannerModel model = bannerModels.get(position);

                Intent intent = new Intent(mContext, NewsActivity.class);
                intent.putExtra("url", model.getDetailUrl());
                intent.putExtra("code",model.getId());
                intent.putExtra("img_url", model.getCover());
                intent.putExtra("news_title", model.getTitle());

                if (!"".equals(model.getDetailUrl())){
                    if(model.getDetailUrl().contains("activity")){
                        intent.putExtra("title", model.getTitle());
                    }else{
                        intent.putExtra("title", "今日推送");
                    }
                    startActivity(intent);
                }
            }
        }
    }

    /**********************************************活动管理轮播图片点击事件*************************************/
    class BannerActivityItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            HomeActivityModel activityModel = bannerInfo.getBannerItemList().get(position);
            Boolean isNews = activityModel.getNews();

            Intent intent = new Intent();
            // The Boolean from getNews is unboxed here to choose between the two targets.
            if (isNews) {
                intent.setClass(mActivity, NewsActivity.class);
                intent.putExtra("url", activityModel.getNewsUrl());
                intent.putExtra("code", activityModel.getCode());
                intent.putExtra("img_url", activityModel.getImgUrl());
                intent.putExtra("title", activityModel.getTitle());
            } else {
                intent.setClass(mActivity, HomeActivityBanner.class);
                intent.putExtra("columnInfo", activityModel.getColumnItemModel());
                intent.putExtra("title", activityModel.getTitle());
                intent.putExtra("position", position);
            }
            startActivity(intent);
        }
    }
}
