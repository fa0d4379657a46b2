/*
 * Shows the signed-in user's consultation records in a paged list with pull-to-refresh, plus a
 * header form for sending a new question to a chosen doctor. Every fetch goes through loadData.
 * Page 1 replaces the rows, and the first successful page-1 response also creates the adapter and
 * inflates the header through initTopView, so the header fields stay null until then. A doctor's
 * name and id reach the header by an EventBus event handled in onYiShengSelected, and the submit
 * step reads that id back from the view's tag. mCurrentPage and mIsLoading are shared by page-1
 * loads and load-more, and every subscription is held in mDisposables until onDestroy.
 */
package com.sh.tlzgh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.AppConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.XinLiListAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.WoDeYiShiZiXunResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.WoDeYiShiZiXunDetailActivity;
import com.sh.tlzgh.news.YiShengChoiceActivity;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.view.ViewConfigUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class XinLiMainActivity extends BaseActivity {
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Null until the first successful page-1 response. autoRefresh checks whether it is null to
     * decide whether to size a reload by the rows already shown.
     */
    XinLiListAdapter itemAdapter;
    /**
     * Number of 10-row pages loaded so far. A page-1 load sets it from the page size, and each
     * successful load-more adds one.
     */
    private int mCurrentPage = 0;
    /**
     * Checked by the load-more listener. Every response handler, success or error, sets it back to
     * false.
     */
    private boolean mIsLoading = false;
    /**
     * Collects every request subscription so onDestroy can dispose them all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Header form views, assigned only in initTopView. The doctor's id rides on mYiShiName's tag.
     */
    TextView mYiShiName;
    TextView mMobile;
    EditText mContent;
    View submitBtn;

    @OnClick(R.id.back_btn)
    public void back(View view) {
        finish();
    }

    /**
     * 选择医生
     */
    private void onChooseDocNameBtnClick() {
        // The tag holds the id set by onYiShengSelected, so it is passed only once a doctor has
        // been chosen.
        Intent intent = new Intent(this, YiShengChoiceActivity.class);
        if (mYiShiName.getTag() != null) {
            intent.putExtra(YiShengChoiceActivity.EXTRA_ID, (String) mYiShiName.getTag());
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinli_main_layout);
        // Binding must come before initView, which uses mList and mSwipeRefreshLayout.
        ButterKnife.bind(this);
        initEventBus();
        initView();
    }

    private void initView() {
        setShowTitle("心理咨询");
        initProgressDialog("正在提交……");


        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A pull always asks for the first 10 rows, so mCurrentPage drops back to 1.
        mSwipeRefreshLayout.setOnRefreshListener(() -> loadData(1, 10));

        mList.setLayoutManager(new LinearLayoutManager(this));

        // itemAdapter is still null here, so the first load uses size 10.
        autoRefresh(false);
    }

    private View initTopView() {
        View topView = View.inflate(baseContext, R.layout.xinli_main_top_view, null);

        mYiShiName = topView.findViewById(R.id.yishengname);
        mMobile = topView.findViewById(R.id.mobile);
        mContent = topView.findViewById(R.id.content);
        submitBtn = topView.findViewById(R.id.submit_btn);
        if (App.getInstance().getLoginInfo() != null) {
            String mobile = App.getInstance().getLoginInfo().mobile;
            // Keeps the first 3 characters and everything from index 7, so "12345678901" becomes
            // "123****8901". A number of 7 or fewer characters is shown as is.
            if (mobile != null && mobile.length() > 7) {
                mobile = mobile.substring(0, 3).concat("****").concat(mobile.substring(7));
            }
            mMobile.setText(mobile);
        }


        submitBtn.setOnClickListener(v -> onSubmitBtnClick());
        mYiShiName.setOnClickListener(v -> onChooseDocNameBtnClick());
        return topView;
    }

    /**
     * 提交申请
     */
    private void onSubmitBtnClick() {
        // A null tag means no doctor has been picked yet.
        if (mYiShiName.getTag() == null) {
            Toast.makeText(this, "请输入您要咨询的医师", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mContent.getText())) {
            Toast.makeText(this, "请输入您要咨询的问题", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Building the body can throw JSONException, which is caught below. The dialog is
            // shown only after the body is built, so that path never leaves it open.
            RequestBody reqBody = PostRequestTemplate.createYiShiZiXun(mContent.getText().toString(), (String) mYiShiName.getTag());
            mProgressDialog.show();
            mDisposables.add(RetrofitUtils.getInstance().getApiService()
                    .createYiShengZiXun(reqBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                        mProgressDialog.dismiss();
                        // Only return_code 2000 counts as success. On success the form is cleared
                        // and the list is reloaded. Any other code shows the server's message.
                        if (baseResponse.return_code == 2000) {
                            new ViewConfigUtils().showDialog(baseContext);
                            mContent.setText("");
                            mYiShiName.setText("");
                            mYiShiName.setTag("");

                            // reload=true refetches every row already shown, rounded up to whole
                            // pages, as one page.
                            autoRefresh(true);
                        } else {
                            showToast(baseResponse.return_msg);
                        }
                    }, throwable -> {

                        showToast("抱歉，提交失败，请稍后重试");
                        mProgressDialog.dismiss();
                        Logger.e(throwable.getMessage());
                    }));


        } catch (JSONException e) {
            showToast("数据出错，请稍后再试");
        }

    }

    /**
     * Delivered on the main thread, so the header views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYiShengSelected(YiShengChoiceActivity.OnYiShengUnitEvent onYiShengUnitEvent) {
        mYiShiName.setText(onYiShengUnitEvent.name);
        mYiShiName.setTag(onYiShengUnitEvent.id);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Disposing stops pending responses from touching views after the activity is gone.
        mDisposables.dispose();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started for result that returns BACK_REFRESH_UI_CODE causes a full reload.
        if (resultCode == AppConfig.BACK_REFRESH_UI_CODE) {
            autoRefresh(true);
        }
    }

    /**
     * 下拉刷新
     *
     * @param reload 以前是否已加载过数据
     */
    private void autoRefresh(boolean reload) {
        // The load is queued through the refresh view's message queue instead of running straight
        // away.
        mSwipeRefreshLayout.post(() -> {
            if (itemAdapter != null && reload) {
                // With 23 rows shown, page 1 is requested with size 30, a whole number of 10-row
                // pages. With fewer than 10 rows, size 10 is used.
                int pageSize = Math.max((itemAdapter.getData().size() + 9) / 10 * 10, 10);
                loadData(1, pageSize);
            } else {
                loadData(1, 10);
            }
        });
    }

    /**
     * targetPage 1 replaces the list and resets paging. Any other page is appended through the
     * adapter's load-more states. Both requests run on the io scheduler and deliver on the main
     * thread.
     */
    private void loadData(int targetPage, int pageSize) {

        Flowable<WoDeYiShiZiXunResponse> rst =
                RetrofitUtils.getInstance()
                        .getApiService()
                        .getMyYiShengZiXunList(GetRequestTemplate.getWoDeYiShiZiXunListParams(pageSize, targetPage))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        if (targetPage == 1) {

            mDisposables.add(rst.subscribe(woDeYiShiZiXunResponse -> {
                CommonUtils.checkCode(woDeYiShiZiXunResponse);
                // With pageSize 30, mCurrentPage becomes 3, so the next load-more asks for page 4
                // with size 10.
                mCurrentPage = pageSize / 10;
                // The adapter and its header are built once. Later page-1 loads reuse them.
                if (itemAdapter == null) {
                    itemAdapter = new XinLiListAdapter(woDeYiShiZiXunResponse.result);
                    itemAdapter.addHeaderView(initTopView());

                    mList.setAdapter(itemAdapter);
                }
                // Load-more is wired only when the response fills the requested page. Any other
                // count only replaces the rows.
                if (woDeYiShiZiXunResponse.result.size() == pageSize) {
                    // Right after creation the adapter was built from this same list, so the
                    // replace is skipped. The check compares references.
                    if (itemAdapter.getData() != woDeYiShiZiXunResponse.result) {
                        itemAdapter.replaceData(woDeYiShiZiXunResponse.result);
                    }
                    itemAdapter.setEnableLoadMore(true);
                    itemAdapter.setOnLoadMoreListener(() -> {
                        if (mIsLoading) {
                            XinLiListAdapter adapter = (XinLiListAdapter) mList.getAdapter();
                            adapter.loadMoreComplete();
                        } else {
                            loadData(mCurrentPage + 1, 10);
                        }
                    }, mList);
                    itemAdapter.disableLoadMoreIfNotFullPage(mList);
                } else {
                    itemAdapter.replaceData(woDeYiShiZiXunResponse.result);
                }

                // The detail screen is started with request code 1000, so its result returns to
                // onActivityResult.
                itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                    Intent intent = new Intent(baseContext, WoDeYiShiZiXunDetailActivity.class);
                    intent.putExtra("extra_detail", itemAdapter.getData().get(position));
                    startActivityForResult(intent, 1000);
                });
                mSwipeRefreshLayout.setRefreshing(false);
                mReloadView.setVisibility(View.GONE);

                mIsLoading = false;
            }, throwable -> {
                // With no adapter nothing is on screen, so the reload view appears. Otherwise a
                // toast is shown and the current rows stay.
                if (mList.getAdapter() == null) {
                    mReloadView.setVisibility(View.VISIBLE);
                } else {
                    showToast("加载失败，请重试");
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mIsLoading = false;
            }));
        } else {
            mDisposables.add(rst.subscribe(woDeYiShiZiXunResponse -> {
                XinLiListAdapter a = (XinLiListAdapter) mList.getAdapter();

                if (woDeYiShiZiXunResponse.return_code == 2000) {
                    // Fewer than 10 rows marks the last page, so load-more ends. A full page lets
                    // another load-more follow.
                    if (woDeYiShiZiXunResponse.result.size() < 10) {
                        a.loadMoreEnd();
                    } else {
                        a.loadMoreComplete();
                    }
                    a.addData(woDeYiShiZiXunResponse.result);
                    a.notifyItemChanged(a.getHeaderLayoutCount() + a.getData().size() - woDeYiShiZiXunResponse.result.size() - 1);

                    // Advanced only on success, so a failed page is asked for again with the same
                    // number.
                    mCurrentPage = mCurrentPage + 1;
                } else {
                    showToast(woDeYiShiZiXunResponse.return_msg);
                    a.loadMoreFail();
                }
                mIsLoading = false;
            }, throwable -> {
                Logger.e(throwable.getMessage());

                mIsLoading = false;
                XinLiListAdapter a = (XinLiListAdapter) mList.getAdapter();
                // Marks the load-more footer as failed so the user can retry.
                a.loadMoreFail();
            }));
        }
    }

}
