/*
 * Lists the books the user has written thoughts on, and opens BookThoughtFragment for the book
 * that a row event points to. The user id comes from the arguments. initView registers with
 * EventBus, builds the list and asks MyThoughtPresenter for data, which comes back through
 * onSuccess as a JSON array of books, or through onFail. A DeleteBookThoughtEventSuccess from the
 * per-book screen triggers a reload, so the list reflects removed thoughts.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.mythought;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyThoughtPresenter;
import com.valviria.zdbooklibrary.ui.adapter.provider.MyThoughtProvider;
import com.valviria.zdbooklibrary.ui.event.MyThoughtEvent;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.DeleteBookThoughtEventSuccess;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的看法
 */
public class MyThoughtFragment extends StateLayoutBaseFragment implements BaseView, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    /**
     * Only Book objects are ever added here, and the cast in startBrotherFragment relies on that.
     */
    private List<Object> mItems = new ArrayList<>();
    private MultiTypeAdapter mMultiTypeAdapter;
    private MyThoughtPresenter mPresenter;
    private int mUserId;

    public static MyThoughtFragment newInstance(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        MyThoughtFragment fragment = new MyThoughtFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
        }
        // Created whether or not arguments exist, so every load has a presenter.
        mPresenter = new MyThoughtPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_only_state_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onSuccess(String s) {
        // The content view is shown first. The check below may then switch it to the empty view.
        stateLayout.showContentView();
        // An empty or null result empties the list and shows the empty view.
        List<Book> tempList = CollectionUtil.asList(JsonUtil.fromJson(s, Book[].class));
        mItems.clear();
        if (tempList != null) {
            mItems.addAll(tempList);
        }
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
        if (mItems.size() == 0) {
            stateLayout.showEmptyView();
        }
    }

    @Override
    public void onFail(int errorCode, String message) {
        // Any failure replaces the list with the error view. The message is not shown.
        stateLayout.showErrorView();
    }

    @Override
    public void TryToLoadContentImplement() {

    }

    @Override
    public void onRefresh() {
        mPresenter.loadAllData(mUserId);
    }

    @Subscribe
    public void startBrotherFragment(MyThoughtEvent myThoughtEvent) {
        // position indexes mItems directly and must be in range. The chosen book's id and name are
        // passed to the new screen.
        int position = myThoughtEvent.position;
        Book book = (Book) mItems.get(position);
        start(BookThoughtFragment.newInstance(mUserId, book.bookId, book.name));
    }

    @Subscribe
    public void deleteBookThoughtEventSuccess(DeleteBookThoughtEventSuccess deleteBookThoughtEventSuccess) {
        // Reloads whenever any thought deletion succeeds, whichever book the thought belonged to.
        mPresenter.loadAllData(mUserId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so events are received only while the view
        // exists.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        EventBus.getDefault().register(this);
        mRecyclerView = view.findViewById(R.id.recyclerView);

        mRecyclerView.setBackgroundResource(R.drawable.bg_1);
        // One spacing size pads the list at the top and bottom and sets its margins on all four
        // sides.
        int recycleViewSize = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        mRecyclerView.setPadding(0, recycleViewSize, 0, recycleViewSize);
        FrameLayout.LayoutParams tempParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempParams.leftMargin = recycleViewSize;
        tempParams.rightMargin = recycleViewSize;
        tempParams.topMargin = recycleViewSize;
        tempParams.bottomMargin = recycleViewSize;
        mRecyclerView.setLayoutParams(tempParams);

        // Sets up the base class's stateLayout and toolbar, which onSuccess and onFail use later.
        initStateLayoutAndToolbar(view, "我的看法");

        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(Book.class, new MyThoughtProvider());
        // A grid with a single span lays the books out as one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);

        // Shows the loading view until onSuccess or onFail replaces it.
        stateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId);
    }
}
