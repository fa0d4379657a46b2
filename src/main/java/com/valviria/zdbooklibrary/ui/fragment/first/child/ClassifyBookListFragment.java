/*
 * Shows one book category as a paged, pull-to-refresh grid held in mItems: a full-width title row,
 * three book cells per row, and a full-width load-more footer. The presenter's loadAllData is
 * called for page 1 when the view is built and on refresh, and for the next page when scrolling
 * stops on the last item. Results come back through onSuccess or onFail, which rebuild or extend
 * mItems and clear the loading flags. The scroll listener and these callbacks share mPageIndex,
 * mLoadingMore and the last-seen scroll positions. While its view exists, the fragment also
 * handles StartBookDetailEvent posts from EventBus and stops them there.
 */
package com.valviria.zdbooklibrary.ui.fragment.first.child;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookType;
import com.valviria.booklibrarymvp.model.bean.BookTypeList;
import com.valviria.booklibrarymvp.model.bean.FooterLoadMoreBean;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.ClassifyBookListPresenter;
import com.valviria.zdbooklibrary.ui.adapter.BookItemDecoration;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookGridProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.ClassifyBookTitleProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.FooterLoadMoreProvider;
import com.valviria.zdbooklibrary.ui.event.StartBookDetailEvent;
import com.valviria.zdbooklibrary.ui.fragment.BaseRefreshFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassifyBookListFragment extends BaseRefreshFragment implements BaseView,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Defaults used when no arguments are present; the type id and name come from the last entry
     * of the list given to newInstance.
     */
    private int mUserId = 0;
    private int mBookTypeId = 0;
    private String mTypeName = "";


    private MultiTypeAdapter mMutiTypeAdapter;
    private List<Object> mItems = new ArrayList<>();
    private ClassifyBookListPresenter mClassifyBookListPresenter;

    // 显示几列
    private int SPAN_COUNT = 3;



    // 底部加载更多
    private FooterLoadMoreBean mFooterLoadMoreBean;

    /**
     * 1-based page number sent to the presenter; onRefresh resets it to 1, and the scroll listener
     * increments it before each load-more request.
     */
    private int mPageIndex;
    /**
     * 21 is a multiple of SPAN_COUNT 3, so a full page fills exactly 7 grid rows; a first page
     * shorter than this gets no footer.
     */
    private int mPageSize;

    /**
     * Written by onScrolled and read by onScrollStateChanged to tell whether the last adapter
     * position is fully on screen.
     */
    private int lastVisibleItem;
    private int itemCount;

    // 加载更多请求进行中
    private boolean mLoadingMore;

    /**
     * The type list passed to newInstance, shown as the full-width title row and kept at position
     * 0 of mItems whenever it is present.
     */
    private BookTypeList mTitleBookType;

    /**
     * The last entry of list is the type being shown: with types [A, B, C], the fragment loads C's
     * id and uses C's name as its title. A null or empty list leaves id 0 and name "", but the
     * list is still wrapped for the title row.
     */
    public static ClassifyBookListFragment newInstance(int userId, List<BookType> list) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        BookTypeList titleBookTypes = new BookTypeList(list);
        int typeId = 0;
        String typeName = "";
        if (list != null && list.size() > 0) {
            typeId = list.get(list.size()-1).typeId;
            typeName = list.get(list.size()-1).typeName;
        }
        args.putInt("bookTypeId", typeId);
        args.putString("typeName", typeName);
        args.putSerializable("titleBookTypes", titleBookTypes);
        ClassifyBookListFragment fragment = new ClassifyBookListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt("userId");
            mBookTypeId = args.getInt("bookTypeId");
            mTypeName = args.getString("typeName");
            mTitleBookType = (BookTypeList) args.getSerializable("titleBookTypes");
        }

        //底部加载更多
        mFooterLoadMoreBean = new FooterLoadMoreBean();
        // These starting values must match those set in onRefresh, because the first load in
        // initView sends them.
        mPageIndex = 1;
        mPageSize = 21;

        // 有数据的时候才传 mTitleBookType
        if (mTitleBookType != null) {
            // Added first so the title sits ahead of any books.
            mItems.add(mTitleBookType);
        }


        mMutiTypeAdapter = new MultiTypeAdapter(mItems);
        mMutiTypeAdapter.register(BookTypeList.class, new ClassifyBookTitleProvider());
        mMutiTypeAdapter.register(Book.class, new BookGridProvider());
        mMutiTypeAdapter.register(FooterLoadMoreBean.class, new FooterLoadMoreProvider());

        mClassifyBookListPresenter = new ClassifyBookListPresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_has_swipe_refresh, container, false);
        initView(view);
        return view;
    }


    @Override
    public void onSuccess(String data) {
        // Clearing the flag here, as onFail also does, lets the scroll listener send the next
        // load-more request.
        mLoadingMore = false;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mStateLayout.showContentView();

        List<Book> books = CollectionUtil.asList(JsonUtil.fromJson(data, Book[].class));

        // When books is null, mItems is left as it was; the refresh spinner and state view have
        // still been updated above.
        if (books != null) {
            // 首次刷新;
            if (mPageIndex == 1) {

                // Page 1 (first load or pull-to-refresh) rebuilds mItems. For example, 15 books
                // give the title plus 15 rows and no footer, while a full 21 give the title, 21
                // books and the footer, 23 items.
                mItems.clear();

                // 有数据的时候才传 mTitleBookType
                if (mTitleBookType != null) {
                    mItems.add(mTitleBookType);
                }
                for (int i = 0; i < books.size(); i++) {
                    Book book = books.get(i);
                    mItems.add(book);
                }
                if (books.size() < mPageSize) {
                    if (mItems.contains(mFooterLoadMoreBean)) {
                        mItems.remove(mFooterLoadMoreBean);
                    }
                } else {
                    mItems.add(mFooterLoadMoreBean);
                }
            } else {
                // 加载更多;
                // 首先是移除 底部控件
                mItems.remove(mFooterLoadMoreBean);
                // Later pages are appended after the existing books, and the footer is then put
                // back last so it stays at the end.
                for (int i = 0; i < books.size(); i++) {
                    Book book = books.get(i);
                    mItems.add(book);
                }
                mItems.add(mFooterLoadMoreBean);
            }

            // An empty page drops the footer that the branch above may have just re-added.
            if (books.size() <= 0) {
                if (mItems.contains(mFooterLoadMoreBean)) {
                    mItems.remove(mFooterLoadMoreBean);
                }
            }
            if (mMutiTypeAdapter != null) {
                // A full rebind is used because page 1 can replace every row.
                mMutiTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFail(int errCode, String strMsg) {
        mLoadingMore = false;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        ToastUtil.showToast(strMsg);
        mStateLayout.showErrorView();
    }


    @Override
    public void onRefresh() {
        Log.d("debug", "ClassifyBookListFragment onRefresh loadAllData");
        // Going back to page 1 makes onSuccess take the rebuild branch and replace the current
        // list.
        mPageIndex = 1;
        mPageSize = 21;

        mClassifyBookListPresenter.loadAllData(mUserId, mBookTypeId, mPageIndex, mPageSize);
    }


    /**
     * 点击Book 回调此方法来启动事件中的目标Fragment
     */
    @Subscribe(priority = 1)
    public void startBrotherFragment(StartBookDetailEvent event) {
        // Priority 1 makes this subscriber run before default-priority ones, so cancelling
        // delivery below keeps them from also handling the event.
        start(event.targetFragment);

        // 消耗事件，后面的订阅者不再收到
        EventBus.getDefault().cancelEventDelivery(event);
    }

    private void initView(View view) {
        // Paired with the unregister in onDestroyView, so each view creation adds exactly one
        // registration and each view destruction removes it.
        EventBus.getDefault().register(this);

        initCommonView(view);
        initToolbarNav(mToolbar);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mToolTitle.setText(mTypeName);


        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, SPAN_COUNT);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Books take one of the SPAN_COUNT columns, and every other item (the title row
                // and the footer) spans the whole row. The lookup indexes mItems by adapter
                // position, so mItems must hold exactly the rows the adapter shows.
                Object object = mItems.get(position);
                int span = SPAN_COUNT;
                if (object instanceof Book) {
                    span = 1;
                } else if (object instanceof BookTypeList) {

                    span = SPAN_COUNT;
                }
                return span;
            }
        };
        layoutManager.setSpanSizeLookup(spanSizeLookup);


        int spaceSize = (int) getResources().getDimensionPixelSize(R.dimen.normal_space);
        // The decoration is given the same span lookup that the layout manager uses.
        mRecyclerView.addItemDecoration(new BookItemDecoration(spaceSize, spanSizeLookup));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMutiTypeAdapter);

        // 最后一项滑动 加载更多
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Load-more fires only when scrolling stops with the last position fully visible
                // and no request pending; with 23 items, lastVisibleItem must be 22.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == itemCount - 1 && !mLoadingMore) {
                    mLoadingMore = true;
                    mPageIndex++;
                    Log.d("debug", "mRecyclerView onScrollStateChanged mPageIndex:" + mPageIndex);
                    // An earlier short or empty page may have removed the footer, so it is
                    // re-added here and shown while the request runs.
                    if (!mItems.contains(mFooterLoadMoreBean)) {
                        Log.d("debug", "mRecyclerView onScrollStateChanged add mFooterLoadMoreBean");

                        mItems.add(mFooterLoadMoreBean);

                        if (mMutiTypeAdapter != null) {
                            mMutiTypeAdapter.notifyItemInserted(mItems.size() - 1);
                        }
                    }

                    mClassifyBookListPresenter.loadAllData(mUserId, mBookTypeId, mPageIndex, mPageSize);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                itemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                Log.d("debug", "lastVisibleItem:" + lastVisibleItem);
            }
        });


        // The first page is requested only after the adapter and listeners are in place, so its
        // onSuccess can fill and rebind the list.
        mStateLayout.showLoadingView();
        mClassifyBookListPresenter.loadAllData(mUserId, mBookTypeId, mPageIndex, mPageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
