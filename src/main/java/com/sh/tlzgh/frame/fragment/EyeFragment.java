/*
 * Lists the media station types by name. They are loaded when the view is built, and again on a
 * swipe, a reload tap or a main-screen refresh. Tapping a type logs a click_matrix statistic and
 * opens MatrixListActivity with the type's code and name. Every load goes through loadTypes, which
 * refuses to start while one is in flight and then returns false so the caller can stop the
 * spinner. The request runs on an io thread and answers on the main thread. onDestroyView disposes
 * it and unbinds the views, and each callback returns early once the views are gone.
 */
package com.sh.tlzgh.frame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.MatrixTypeResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.matrix.MatrixListActivity;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.UMStatisticsUtils;
import com.sh.tlzgh.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Main screen tab 2, 基层之窗: the media stations' types from GetMatrixTypeList. A type opens its
 * stations in MatrixListActivity.
 */
public class EyeFragment extends BaseFragment {

    @BindView(R.id.header)
    View mHeaderView;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /** One request at a time; both callbacks clear it. */
    private boolean mIsLoading = false;
    /**
     * Set in onCreateView and released in onDestroyView, after which every bound field is null.
     */
    private Unbinder mUnbinder;
    /**
     * Holds only the latest request, which is disposed with the view.
     */
    private Disposable mDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eye, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        ViewUtils.setHeaderPaddingForTranslucentStatus(getContext(), mHeaderView);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The swipe has already shown the spinner; if loadTypes refuses because a load is running,
        // the spinner is turned off here.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!loadTypes()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        autoRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // A disposed request never runs its callbacks, so the flag is cleared here; otherwise the
        // next view could never load.
        mIsLoading = false;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    /** The main screen asks its pages to show fresh data: the types are read again. */
    @Override
    public void onRefreshUI(Object data) {
        super.onRefreshUI(data);
        // The layout is null before onCreateView and after unbind, so a refresh asked for then is
        // ignored instead of crashing.
        if (mSwipeRefreshLayout != null) {
            autoRefresh();
        }
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        // Hidden first so the spinner, not the reload view, shows while the request runs.
        mReloadView.setVisibility(View.GONE);
        autoRefresh();
    }

    private void autoRefresh() {
        // Posted so the spinner is set from the view's message queue; onCreateView calls this
        // before it returns the view.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            // Same rule as the swipe: no request started means no spinner left running.
            if (!loadTypes()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private boolean loadTypes() {
        if (mIsLoading) {
            return false;
        }
        // Set before subscribing, so a second call arriving before the reply is refused.
        mIsLoading = true;
        mDisposable = RetrofitUtils.getInstance().getApiService()
                .getMatrixTypeResponse(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    CommonUtils.checkCode(response);
                    mIsLoading = false;
                    // A null layout means the view was unbound while the reply was on its way; the
                    // flag is already cleared, so nothing else is needed.
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Only return_code 2000 replaces the list; any other code shows the server's
                    // message and keeps whatever list is on screen.
                    if (response.return_code == 2000) {
                        mReloadView.setVisibility(View.GONE);
                        showTypes(response.result);
                    } else {
                        showToast(response.return_msg);
                    }
                }, throwable -> {
                    Logger.e(throwable.getMessage());
                    mIsLoading = false;
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    // On failure, an empty screen gets the reload view, while a screen that
                    // already shows types keeps them and gets a toast.
                    if (mList.getAdapter() == null) {
                        mReloadView.setVisibility(View.VISIBLE);
                    } else {
                        showToast("刷新失败，请重试");
                    }
                });
        return true;
    }

    private void showTypes(List<MatrixTypeResponse.Item> types) {
        // Each successful load builds a new adapter, so the old rows are replaced as a whole, not
        // merged.
        TypeAdapter adapter = new TypeAdapter(types);
        adapter.setOnItemClickListener((a, v, position) -> {
            // The item is read from the adapter passed to the callback, which is the list that was
            // tapped.
            MatrixTypeResponse.Item item = ((TypeAdapter) a).getData().get(position);
            UMStatisticsUtils.statisticEvent(getActivity(), "click_matrix");
            Intent intent = new Intent(getActivity(), MatrixListActivity.class);
            intent.putExtra(MatrixListActivity.EXTRA_CODE, item.code);
            intent.putExtra(MatrixListActivity.EXTRA_NAME, item.name);
            startActivity(intent);
        });
        mList.setAdapter(adapter);
    }

    /** One row per type: its name. */
    private static class TypeAdapter extends BaseQuickAdapter<MatrixTypeResponse.Item, BaseViewHolder> {
        /**
         * Private: built only by showTypes, one row per item_eye_matrix_type.
         */
        private TypeAdapter(List<MatrixTypeResponse.Item> data) {
            super(R.layout.item_eye_matrix_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MatrixTypeResponse.Item item) {
            // Only the name is shown; code travels through the click to MatrixListActivity.
            helper.setText(R.id.matrix_type_name, item.name);
        }
    }
}
