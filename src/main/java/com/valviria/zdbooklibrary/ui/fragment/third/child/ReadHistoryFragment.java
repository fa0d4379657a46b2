/*
 * Shows a user's reading history as a three-column grid of books. onCreate reads the user id from
 * the arguments and builds the presenter, onCreateView inflates the shared state layout, and
 * initView wires the grid and issues the first request. The presenter answers through onSuccess or
 * onFail. These parse the JSON array of books into mItems, the list the adapter holds, and switch
 * the state layout between loading, content, empty and error views.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child;

import android.os.Bundle;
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
import com.valviria.zdbooklibrary.mvp.presenter.ReadHistoryPresenter;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookGridProvider;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryFragment extends StateLayoutBaseFragment implements BaseView {
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Backing list handed to the adapter by reference; it is cleared and refilled in place so the
     * adapter sees each new result without being rebuilt.
     */
    private List<Object> mItems = new ArrayList<>();
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int mUserId;
    private ReadHistoryPresenter mPresenter;

    /**
     * Reissues the same history request as initView but does not switch to the loading view first.
     */
    @Override
    public void TryToLoadContentImplement() {
        mPresenter.getReadHistory(mUserId);
    }

    /**
     * Stores the user id in the argument bundle under "userId", the key onCreate reads back.
     */
    public static ReadHistoryFragment newInstance(int userId) {

        Bundle args = new Bundle();
        args.putInt("userId", userId);
        ReadHistoryFragment fragment = new ReadHistoryFragment();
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
        // Built here, before onCreateView, because initView calls it to issue the first request.
        mPresenter = new ReadHistoryPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_only_state_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        mRecyclerView.setBackgroundColor(_mActivity.getResources().getColor(R.color.white));

        // The same pixel size is used as padding and as each margin, so every side gets both an
        // outer margin and an equal inner padding.
        int paddingTopDefault = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        mRecyclerView.setPadding(paddingTopDefault, paddingTopDefault,
                paddingTopDefault, paddingTopDefault);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.MATCH_PARENT);

        layoutParams.leftMargin = paddingTopDefault;
        layoutParams.rightMargin = paddingTopDefault;
        layoutParams.topMargin = paddingTopDefault;
        layoutParams.bottomMargin = paddingTopDefault;
        mRecyclerView.setLayoutParams(layoutParams);
        initStateLayoutAndToolbar(view, "浏览历史");
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(Book.class, new BookGridProvider());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);

        // The loading view stays until onSuccess or onFail replaces it.
        stateLayout.showLoadingView();
        mPresenter.getReadHistory(mUserId);
    }

    @Override
    public void onSuccess(String result) {
        stateLayout.showContentView();
        // The body is parsed as a JSON array of books; CollectionUtil turns it into a list, and
        // the null check below covers a null list.
        Book[] books = JsonUtil.fromJson(result, Book[].class);
        List<Book> list = CollectionUtil.asList(books);
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }

        // Runs after showContentView, so an empty result ends on the empty view rather than a
        // blank grid.
        if (mItems.size() == 0) {
            stateLayout.showEmptyView();
        }
    }

    /**
     * The error code and message are not used; only the error view is shown.
     */
    @Override
    public void onFail(int errorCode, String errorMsg) {
        stateLayout.showErrorView();
    }
}
