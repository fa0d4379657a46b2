/*
 * Shows book categories as a list in which each top-level category title is followed by a row of
 * its subcategories. initView registers the fragment with EventBus, binds two item providers to
 * the shared mItems list and starts the load. onSuccess parses a BookTypeResponse, and flattenData
 * turns its tree into alternating title and sublist items. A TagCloudLayoutSelectEvent opens
 * ClassifyBookListFragment with the parent and the chosen child category, while a
 * StartBrotherEvent starts whatever fragment it carries. The EventBus registration made in
 * initView is undone in onDestroyView, so both subscriptions last only while the view exists.
 */
package com.valviria.zdbooklibrary.ui.fragment.first.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.model.bean.BookType;
import com.valviria.booklibrarymvp.model.bean.BookTypeList;
import com.valviria.booklibrarymvp.model.bean.BookTypeResponse;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.BookClassifyPresenter;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookClassifyProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookClassifyTitleProvider;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.ui.event.TagCloudLayoutSelectEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookClassifyFragment extends StateLayoutBaseFragment implements BaseView {
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mMutiTypeAdapter;
    /**
     * This list is shared with the adapter. After flattenData, each BookType sits at an even index
     * and its BookTypeList at the next odd index.
     */
    private List<Object> mItems = new ArrayList<>();
    private BookClassifyPresenter mBookClassifyPresenter;
    /**
     * Stays 0 when no arguments were supplied.
     */
    private int mUserId;

    public static BookClassifyFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        BookClassifyFragment fragment = new BookClassifyFragment();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_only_state_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onSuccess(String result) {
        stateLayout.showContentView();
        BookTypeResponse response = JsonUtil.fromJson(result, BookTypeResponse.class);
        // When bookTypes is null, mItems keeps its old contents, but the content view is still
        // shown and the adapter is still notified.
        if (response.bookTypes != null) {
            flattenData(response.bookTypes);
        }
        if (mMutiTypeAdapter != null) {
            mMutiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int errCode, String error) {
        stateLayout.showErrorView();
    }

    @Subscribe
    public void onTagCloudLayoutEvent(TagCloudLayoutSelectEvent event) {
        Log.d("debug","BookClassifyFragment onTagCloudLayoutEvent position:"+event.position+" mItem size:"+mItems.size());
        // position is the adapter index of the tag list that was clicked, so the item just before
        // it is its parent title. For example, with mItems as [A, listA, B, listB], a tag chosen
        // in listB has position 3, so index 2 gives B and the new fragment receives [B, chosen
        // tag].
        int position = event.position;
        List<BookType> bookTypes = new ArrayList<>();
        BookType bookType = event.bookType;
        // Nothing is opened when the position lies beyond the current list.
        if (mItems.size() > position) {
            // the parent category title sits right before its tag list item
            BookType firstBookType = (BookType) mItems.get(position - 1);
            bookTypes.add(firstBookType);
            bookTypes.add(bookType);
            ClassifyBookListFragment fragment = ClassifyBookListFragment.newInstance(mUserId, bookTypes);
            start( fragment);
        }
    }


    /**
     * 接受启动子BrotherFragment事件
     *
     * @param event 启动事件
     */
    @Subscribe(priority = 1)
    public void startBrotherFragment(StartBrotherEvent event) {
        // Priority 1 runs this subscriber before default-priority ones. Cancelling delivery then
        // stops lower-priority subscribers from receiving the same start event.
        start(event.targetFragment);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    private void flattenData(List<BookType> bookTypes) {
        // The list is cleared first, so a repeat load replaces the rows instead of adding to them.
        mItems.clear();
        for (BookType bookType : bookTypes) {
            mItems.add(bookType);
            // Each category's children are wrapped in a BookTypeList so the adapter sends them to
            // BookClassifyProvider. Every category adds exactly one wrapper, which keeps the
            // title/list pairs aligned for the position lookup.
            BookTypeList bookTypeList = new BookTypeList(bookType.bookTypes);
            Log.d("debug","BookClassifyFragment flattenData bookType.bookTypes size:"+bookType.bookTypes.size());
            mItems.add(bookTypeList);
        }
    }


    private void initView(View view) {
        // This registration is paired with the unregister in onDestroyView. EventBus throws if the
        // same subscriber registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        initStateLayoutAndToolbar( view,  "图书分类");
        mMutiTypeAdapter = new MultiTypeAdapter(mItems);
        mMutiTypeAdapter.register(BookType.class, new BookClassifyTitleProvider());
        mMutiTypeAdapter.register(BookTypeList.class, new BookClassifyProvider());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMutiTypeAdapter);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        initToolbarNav(mToolbar);
        mBookClassifyPresenter = new BookClassifyPresenter(this);
        // Loading is shown before the request, so onSuccess or onFail decides what replaces it.
        stateLayout.showLoadingView();
        mBookClassifyPresenter.loadAllData(mUserId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void TryToLoadContentImplement() {
        // A successful reload rebuilds mItems through flattenData, so retrying does not duplicate
        // categories.
        mBookClassifyPresenter.loadAllData(mUserId);
    }
}
