/*
 * Loads a paged news list for category "51" into a RecyclerView that supports pull-to-refresh and
 * load-more. Page 1 is zipped with a doctor-list request. A usable doctor list is saved in App,
 * and when isAdd is set it is shown as a row of doctor cards plus a second header that opens
 * WoDeYiShengZiXunListActivity. Later pages are appended to the existing adapter. mIsLoading
 * allows only one request at a time, mCurrentPage records the last page that loaded, and every
 * subscription goes into mDisposables, which onDestroy clears.
 */
package com.sh.tlzgh.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.CommonNewsListResponse;
import com.sh.tlzgh.data.model.response.YiShengResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.ViewUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class XinLiGouTongListActivity extends BaseActivity {

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.reload)
    View mReloadView;

    /**
     * Stays 0 until page 1 succeeds, is reset to 1 on every refresh, and goes up by one for each
     * load-more page that succeeds.
     */
    int mCurrentPage = 0;

    /**
     * Set at the start of loadData and cleared in every success and error callback. While it is
     * true, loadData refuses to start a request.
     */
    boolean mIsLoading = false;

    /**
     * Read from the "isAdd" intent extra, default true. When false, page 1 is shown without the
     * doctor and consultation headers.
     */
    private boolean isAdd = true;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinligoutong_list);
        ButterKnife.bind(this);
        setShowTitle("心理沟通");
        if (getIntent() != null) {
            isAdd = getIntent().getBooleanExtra("isAdd", true);
        }
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadData returns false when a load is already running. No callback from this
                // call will stop the spinner, so it is stopped here.
                if (!loadData(1)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));

        autoRefresh();
    }

    private void autoRefresh() {
        // Posted to the view's queue so the spinner is turned on after onCreate returns instead of
        // during layout setup.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing pending requests keeps their callbacks from touching views after the activity
        // is gone.
        mDisposables.clear();
        super.onDestroy();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View v) {
        finish();
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View v) {
        autoRefresh();
        // The reload view stays hidden until a page-1 failure with no adapter shows it again.
        mReloadView.setVisibility(View.GONE);
    }

    /**
     * Returns false without sending a request if one is in flight, and true once a request has
     * been subscribed. Page 1 replaces the whole list, and any other page is appended.
     */
    final boolean loadData(int page) {
        if (mIsLoading) {
            return false;
        }

        mIsLoading = true;

        Flowable<CommonNewsListResponse> newsListFlowable = RetrofitUtils.getInstance().getApiService()
                .getCommonNewsListResponse(GetRequestTemplate.getCommonNewsListParams("51", page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // zip emits only when both responses arrive. If either request fails, the whole refresh
        // fails, so a doctor-list error also hides the news page.
        if (page == 1) {
            Flowable<YiShengResponse> yishengFlowable = RetrofitUtils.getInstance().getApiService()
                    .getYiShengList(GetRequestTemplate.getCommonParamsOnlyUid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            mDisposables.add(Flowable.zip(yishengFlowable, newsListFlowable, new BiFunction<YiShengResponse, CommonNewsListResponse, CombinedResponse>() {
                @Override
                public CombinedResponse apply(YiShengResponse response, CommonNewsListResponse commonNewsListResponse) throws Exception {
                    return new CombinedResponse(response, commonNewsListResponse);
                }
            })
                    .subscribe(combinedResponse -> {
                        CommonUtils.checkCode(combinedResponse.mCommonNewsListResponse);
                        // The doctor list is saved in App only when the server reports 2000 and
                        // the list is not empty.
                        if ((combinedResponse.mYiShengResponse.return_code == 2000) && (!combinedResponse.mYiShengResponse.result.isEmpty())) {
                            App.getInstance().setYiShengList(combinedResponse.mYiShengResponse.result);
                        }

                        // A new adapter is built on every refresh, so pull-to-refresh replaces all
                        // earlier items and starts paging again from page 1.
                        mCurrentPage = 1;
                        ItemAdapter adapter = new ItemAdapter(R.layout.item_index, combinedResponse.mCommonNewsListResponse.result);
                        if (isAdd) {
                            View yishengTopView = View.inflate(this, R.layout.xin_li_gou_tong_top_layout, null);
                            LinearLayout yishengListContainer = (LinearLayout) yishengTopView.findViewById(R.id.yisheng_container);
                            for (int i = 0; i < combinedResponse.mYiShengResponse.result.size(); i++) {
                                YiShengResponse.Item item = combinedResponse.mYiShengResponse.result.get(i);
                                View tempView = View.inflate(this, R.layout.xin_li_gou_tong_top_item, null);
                                // Each card is a quarter of the screen width. On a 1080-pixel-wide
                                // screen that is 270 pixels, so four cards fill one row.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.getScreenWidthInPixels(this) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // The item is stored on the view so the click handler can read the
                                // doctor id from whichever card was tapped.
                                tempView.setTag(item);
                                tempView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        YiShengResponse.Item item = (YiShengResponse.Item) v.getTag();
                                        Intent intent = new Intent(XinLiGouTongListActivity.this, YiShengDetailActivity.class);
                                        intent.putExtra("extra_id", item.id);
                                        XinLiGouTongListActivity.this.startActivity(intent);
                                    }
                                });
                                ((TextView) tempView.findViewById(R.id.name)).setText(item.name);
                                ((TextView) tempView.findViewById(R.id.level)).setText(item.level);
                                GlideUtils.load(((ImageView) tempView.findViewById(R.id.image)), item.img_url);
                                yishengListContainer.addView(tempView, params);
                            }
                            View yishengMiddleLayout = View.inflate(this, R.layout.xin_li_gou_tong_middle_layout, null);
                            yishengMiddleLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(XinLiGouTongListActivity.this, WoDeYiShengZiXunListActivity.class));
                                }
                            });
                            // Headers appear in the order added: the doctor row first, then the
                            // middle layout.
                            adapter.addHeaderView(yishengTopView);
                            adapter.addHeaderView(yishengMiddleLayout);
                        }

                        mList.setAdapter(adapter);

                        // Page size is treated as 10. A first page with fewer items, for example
                        // 7, means there is nothing more to fetch, so load-more is not enabled.
                        // getData holds only the news items, not the headers.
                        if (adapter.getData().size() == 10) {
                            adapter.setEnableLoadMore(true);
                            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    //防止在加载更多的时候刷新数据
                                    if (mIsLoading) {
                                        ((ItemAdapter) mList.getAdapter()).loadMoreComplete();
                                    } else {
                                        // After page 1 this asks for page 2. mCurrentPage moves
                                        // forward only when that page succeeds.
                                        loadData(mCurrentPage + 1);
                                    }
                                }
                            }, mList);

                            adapter.disableLoadMoreIfNotFullPage(mList);
                        }

                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                                ItemAdapter myAdapter = (ItemAdapter) adapter;

                                // Items with an empty url show a toast instead of opening.
                                // Otherwise the item is marked clicked and redrawn, so convert
                                // greys it, and the web viewer opens with its title, url, id and
                                // image.
                                if (!TextUtils.isEmpty(myAdapter.getData().get(position).url)) {
                                    myAdapter.getData().get(position).isClicked = true;
                                    myAdapter.notifyDataSetChanged();
                                    TBSNewsWebViewerActivity.open(XinLiGouTongListActivity.this, myAdapter.getData().get(position).title,
                                            myAdapter.getData().get(position).url, String.valueOf(myAdapter.getData().get(position).id), myAdapter.getData().get(position).img_url);
                                } else {
                                    Toast.makeText(XinLiGouTongListActivity.this, "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // These three resets must run on success, or the spinner, the reload view
                        // or the loading guard would stay stuck.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mReloadView.setVisibility(View.GONE);
                        mIsLoading = false;
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // With no adapter yet, page 1 has never loaded, so the reload view is
                            // shown. Otherwise the existing list stays and only a toast reports
                            // the failure.
                            if (mList.getAdapter() == null) {
                                mReloadView.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(XinLiGouTongListActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                            mSwipeRefreshLayout.setRefreshing(false);
                            mIsLoading = false;
                        }
                    }));
        } else {
            // The load-more path casts the current adapter, so it depends on page 1 having already
            // set one.
            mDisposables.add(newsListFlowable.subscribe(commonNewsListResponse -> {
                ItemAdapter adapter = (ItemAdapter) mList.getAdapter();

                if (commonNewsListResponse.return_code == 2000) {
                    // A short page, for example 4 items, ends paging. A full page of 10 lets the
                    // adapter ask for the next one.
                    if (commonNewsListResponse.result.size() < 10) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                    adapter.addData(commonNewsListResponse.result);
                    // The counter moves forward only after a 2000 response, so a failed page is
                    // requested again with the same number.
                    ++mCurrentPage;
                } else {
                    Toast.makeText(this, commonNewsListResponse.return_msg, Toast.LENGTH_SHORT).show();
                    // Puts the adapter's footer into its failed state.
                    adapter.loadMoreFail();
                }
                mIsLoading = false;
            }, throwable -> {
                // Network errors on later pages are only logged. The guard is cleared and the
                // footer is marked failed so the page can be tried again.
                Logger.e(throwable.getMessage());
                mIsLoading = false;
                ((ItemAdapter) mList.getAdapter()).loadMoreFail();
            }));
        }

        return true;
    }

    /**
     * Holds the two page-1 responses that zip combines, so the subscriber gets both in one object.
     */
    static class CombinedResponse {
        private YiShengResponse mYiShengResponse;
        private CommonNewsListResponse mCommonNewsListResponse;

        public CombinedResponse(YiShengResponse yiShengResponse, CommonNewsListResponse commonNewsListResponse) {
            mYiShengResponse = yiShengResponse;
            mCommonNewsListResponse = commonNewsListResponse;
        }
    }

    /**
     * Binds each AllCmsInfo to item_index: image, title, show time and click count.
     */
    static class ItemAdapter extends BaseQuickAdapter<AllCmsInfo, BaseViewHolder> {

        private ItemAdapter(int layoutResId, List<AllCmsInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllCmsInfo item) {
            GlideUtils.load((ImageView) helper.getView(R.id.image), item.img_url);
            helper.setText(R.id.title, item.title);
            helper.setText(R.id.date, item.show_time);
            helper.setText(R.id.count, String.valueOf(item.click_count));

            // isClicked is set only by the item click handler. Clicked items are drawn in light
            // grey, and all others in dark grey.
            if (item.isClicked) {
                helper.setTextColor(R.id.title, Color.parseColor("#D5D5D5"));
                helper.setTextColor(R.id.date, Color.parseColor("#D5D5D5"));
                helper.setTextColor(R.id.count, Color.parseColor("#D5D5D5"));
            } else {
                helper.setTextColor(R.id.title, Color.parseColor("#333333"));
                helper.setTextColor(R.id.date, Color.parseColor("#333333"));
                helper.setTextColor(R.id.count, Color.parseColor("#333333"));
            }
        }
    }
}
