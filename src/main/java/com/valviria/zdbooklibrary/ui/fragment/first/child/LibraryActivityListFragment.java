/*
 * Shows the user's library activities as a single-column list with loading, content and error
 * states, and opens an activity's detail screen when asked to through the event bus. onCreate
 * reads the user id and creates the presenter. initView, run from onCreateView, sets up the
 * toolbar, binds a MultiTypeAdapter over mItems and starts the first load. The presenter answers
 * through onSuccess or onFail, which switch the StateLayout, and a retry from the error view
 * repeats the load. Detail events are handled only between register in initView and unregister in
 * onDestroyView.
 */
package com.valviria.zdbooklibrary.ui.fragment.first.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.LibraryActivity;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.LibraryActivityListPresenter;
import com.valviria.zdbooklibrary.ui.adapter.provider.LibraryActivityProvider;
import com.valviria.zdbooklibrary.ui.event.StartLibraryActivityDetailEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 活动列表
 *
 */
public class LibraryActivityListFragment extends BaseBackFragment implements BaseView, StateLayout.RetryListener {

    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout toolbarRL;
    private ImageView backIV;
    private TextView mTitleTextView;

    /**
     * Defaults to 0 when no arguments were supplied, and every load request uses it.
     */
    private int mUserId = 0;

    //adater内容列表
    private List<Object> mItems = new ArrayList<>();

    //多布局适配器
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Created once per fragment instance in onCreate. It outlives view recreation and is reused by
     * initView and by each retry.
     */
    private LibraryActivityListPresenter mPresenter;

    public static LibraryActivityListFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        LibraryActivityListFragment fragment = new LibraryActivityListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt("userId");
        }
        mPresenter = new LibraryActivityListPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_lib_actvity_list, container, false);
        initView(viewRoot);
        return viewRoot;
    }

    @Override
    public void onSuccess(String json) {
        // The content view is shown without any check, so even an empty result shows the list
        // state rather than the error state.
        mStateLayout.showContentView();
        List<LibraryActivity> libraryActivities = CollectionUtil.asList(JsonUtil.fromJson(json, LibraryActivity[].class));
        // Results replace the items already in mItems, so a retry or a rebuilt
        // view shows each activity once.
        mItems.clear();
        mItems.addAll(libraryActivities);
        // mItems is the list the adapter was built on, so notifying the adapter is enough to show
        // the new rows.
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        mStateLayout.showErrorView();
    }

    /**
     * Detail requests arrive as StartLibraryActivityDetailEvent on the default EventBus, and the
     * fragment they carry is pushed on top of this one with start.
     */
    @Subscribe
    public void startLibraryActivityDetail(StartLibraryActivityDetailEvent event) {
        start(event.fragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initView. Each onCreateView registers again, and EventBus
        // rejects a second register of the same subscriber, so this unregister must run every time
        // the view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View viewRoot) {
        EventBus.getDefault().register(this);

        mStateLayout = (StateLayout) viewRoot.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) viewRoot.findViewById(R.id.recyclerView);
        toolbarRL = (RelativeLayout) viewRoot.findViewById(R.id.toolbar);
        backIV = (ImageView) viewRoot.findViewById(R.id.back_iv);
        mTitleTextView = (TextView) viewRoot.findViewById(R.id.title_tv);
        // The toolbar gets full width, wrapped height and a top margin taken from
        // lib_activity_top_margin. These replace whatever layout params it had.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.lib_activity_top_margin);
        toolbarRL.setLayoutParams(layoutParams);
        mTitleTextView.setText("活动列表");
        mTitleTextView.setTextColor(getResources().getColor(R.color.colorAppTheme));
        toolbarRL.setBackgroundResource(R.drawable.toolbar_text_bg);
        // The back-arrow drawable comes from the booklibrarymvp module and is tinted black here.
        // Tapping it calls the host activity's onBackPressedSupport.
        backIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp,
                com.valviria.booklibrarymvp.R.color.black));
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressedSupport();
            }
        });
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        // Only LibraryActivity has a registered provider, so mItems is expected to hold
        // LibraryActivity objects only.
        mMultiTypeAdapter.register(LibraryActivity.class, new LibraryActivityProvider());
        // A span count of 1 lays the grid out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // The loading view is shown before the request is sent, and the retry listener is attached
        // for any later failure.
        mStateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId);
        mStateLayout.setRetryListener(this);
    }

    /**
     * Called by StateLayout to retry. It shows the loading view again and repeats the same
     * request, whose result then replaces mItems.
     */
    @Override
    public void TryToLoadContent() {
        mStateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId);
    }
}
