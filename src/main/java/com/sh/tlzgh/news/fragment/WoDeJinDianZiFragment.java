/*
 * Shows the user's own list of submitted entries, fetched page by page from the remote API, with
 * pull-to-refresh, load-more paging, a reload view for a failed first load, and a full reload when
 * a create or delete event arrives over EventBus. Every load goes through loadData, which shares
 * two pieces of state: mIsLoading keeps only one request running at a time, and mCurrentPage
 * tracks the last page shown. Each request's subscription is held in mDisposables, which is
 * cleared in onDestroyView. The call order is: onCreate registers for events, then onCreateView
 * binds the views and posts the first refresh.
 */
package com.sh.tlzgh.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.WoDeJinDianZiResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.JinDianZiCreateActivity;
import com.sh.tlzgh.news.JinDianZiStepActivity;
import com.sh.tlzgh.util.CommonUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WoDeJinDianZiFragment extends Fragment {

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Last page that was loaded and shown. A refresh sets it to 1 and each appended page adds one,
     * so the next load-more asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    /**
     * True while a request is in flight. Every success and error handler resets it, and
     * onDestroyView resets it too, because clearing the disposables drops the handlers that would
     * have done so.
     */
    private boolean mIsLoading = false;
    /**
     * Holds every request subscription so onDestroyView can cancel callbacks that would otherwise
     * touch views after they are unbound.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the fragment receives the create and
        // delete events for its whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_wo_de_jin_dian_zi,container,false);
        // Must run before the refresh layout and list fields below are used, since they are null
        // until bound.
        ButterKnife.bind(this,view);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadData returns false when a request is already running; no handler of this
                // pull will stop the spinner, so it is stopped here.
                if (!loadData(1)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Runs the first page-1 load once the view is attached, with the spinner visible.
        autoRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDisposables.clear();
        mIsLoading = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void autoRefresh() {
        // Posting defers the work until the refresh layout is attached, so setting the refreshing
        // state takes visible effect.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                if (!loadData(1)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 加载数据
     * @param page 页码
     * @return 是否可以加载
     */
    private boolean loadData(int page) {
        // Rejects overlapping requests; callers treat false as "nothing started" and stop their
        // spinner themselves.
        if (mIsLoading) {
            return false;
        }
        mIsLoading = true;

        // The request runs on the io scheduler and results come back on the main thread, so the
        // handlers below can touch views directly.
        Flowable<WoDeJinDianZiResponse> flowable = RetrofitUtils.getInstance()
                .getApiService()
                .getWoDeJinDianZi(GetRequestTemplate.getWoDeJinDianZiListParams(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // 刷新从第一页开始
        if (page == 1) {
            // Page 1 replaces the whole list with a new adapter instead of adding to the old one,
            // so a refresh also drops any pages loaded earlier.
            mDisposables.add(flowable.subscribe(new Consumer<WoDeJinDianZiResponse>() {
                @Override
                public void accept(WoDeJinDianZiResponse response) throws Exception {
                    // If this check throws, RxJava passes the exception to the error consumer
                    // below rather than showing the list.
                    CommonUtils.checkCode(response);
                    mCurrentPage = 1;
                    //设置适配器
                    final ItemAdapter adapter = new ItemAdapter(R.layout.item_jin_dian_zi, response.result);
                    mList.setAdapter(adapter);
                    // Load-more is turned on only when the first page holds exactly 10 items,
                    // which is taken as the page size. For example, a first page of 7 items never
                    // asks for page 2.
                    if (adapter.getData().size() == 10) {
                        //设置加载更多
                        adapter.setEnableLoadMore(true);
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // Ends the footer's loading state right away when another request
                                // is still running, so it does not stay stuck waiting.
                                if (mIsLoading) {
                                    //正在加载，防止重复请求
                                    ((ItemAdapter)mList.getAdapter()).loadMoreComplete();
                                } else {
                                    //加载下一页
                                    loadData(mCurrentPage + 1);
                                }
                            }
                        }, mList);
                        //数据不满一屏时关闭加载更多
                        adapter.disableLoadMoreIfNotFullPage(mList);
                    }
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ItemAdapter itemAdapter = (ItemAdapter)adapter;
                            Intent intent = new Intent(getActivity(), JinDianZiStepActivity.class);
                            // Passes the clicked item's id to the step screen under this extra
                            // key.
                            intent.putExtra("extra_jin_dian_zi_id", itemAdapter.getData().get(position).id);
                            startActivity(intent);
                        }
                    });
                    mSwipeRefreshLayout.setRefreshing(false);
                    mReloadView.setVisibility(View.GONE);
                    mIsLoading = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(throwable.getMessage());
                    // No adapter means no list has ever been shown, so the full-screen reload view
                    // appears. Otherwise the old list stays and only a toast is shown.
                    if (mList.getAdapter() == null) {   //首次加载
                        mReloadView.setVisibility(View.VISIBLE);
                    } else {    //重新加载
                        Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                    mIsLoading = false;
                }
            }));
        } else {    //加载下一页
            mDisposables.add(flowable.subscribe(new Consumer<WoDeJinDianZiResponse>() {
                @Override
                public void accept(WoDeJinDianZiResponse response) throws Exception {
                    ItemAdapter adapter = (ItemAdapter) mList.getAdapter();
                    // Only return code 2000 appends rows. Any other code shows the server message
                    // and marks load-more as failed.
                    if (response.return_code == 2000) {
                        //结束加载更多
                        if (response.result.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        //添加数据
                        adapter.addData(response.result);
                        // Increased only on success, so after a failure the same page number is
                        // requested again.
                        mCurrentPage++;
                    } else {
                        //提示错误信息
                        Toast.makeText(getActivity(), response.return_msg, Toast.LENGTH_SHORT).show();
                        adapter.loadMoreFail();
                    }
                    mIsLoading = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(throwable.getMessage());
                    mIsLoading = false;
                    ItemAdapter adapter = (ItemAdapter) mList.getAdapter();
                    // Marks the load-more footer as failed without changing mCurrentPage, so a
                    // retry asks for the same page.
                    adapter.loadMoreFail();
                }
            }));
        }
        return true;
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        autoRefresh();
        // The reload view is hidden at once while the refresh spinner shows progress; the error
        // handler shows it again if the load fails with no list.
        mReloadView.setVisibility(View.GONE);
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClick(View view) {
        startActivity(new Intent(getContext(), JinDianZiCreateActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJinDianZiCreateSuccess(JinDianZiCreateActivity.JinDianZiCreateSuccessEvent event) {
        // A new entry triggers a reload from page 1; if a load is already running, loadData
        // returns false and this refresh is skipped.
        autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJinDianDeleteSuccess(JinDianZiStepActivity.DeleteJinDianZiEvent event) {
        // A deleted entry also triggers a page-1 reload, with the same skip when a load is already
        // running.
        autoRefresh();
    }

    /**
     * Fills one row per item with its text, time, state and points, and always hides the
     * author_unit view in this list.
     */
    private static class ItemAdapter extends BaseQuickAdapter<WoDeJinDianZiResponse.Item,BaseViewHolder> {

        private ItemAdapter(int layoutResId, @Nullable List<WoDeJinDianZiResponse.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WoDeJinDianZiResponse.Item item) {
            helper.setText(R.id.title, item.idea_content);
            helper.setText(R.id.date, item.show_time);
            helper.setText(R.id.status, item.state);
            // The %d format needs integral to be an integer type; the default locale decides how
            // the digits are written.
            helper.setText(R.id.jifen, String.format(Locale.getDefault(), "奖励积分:  %d积分", item.integral));
            helper.getView(R.id.author_unit).setVisibility(View.GONE);
        }
    }

}
