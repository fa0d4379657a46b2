/*
 * Shows a paged ranking of either books or readers in one RecyclerView backed by a single shared
 * item list, mItems, whose first entry is a header added in onCreate. initView wires the
 * multi-type adapter, an endless-scroll listener and the presenter, then requests page 1 of the
 * click ranking. The presenter answers through onSuccess for books or loadUserRankSuccess for
 * readers. Each handler strips the other kind of item, replaces its own kind on page 1 or appends
 * on later pages, and refreshes the adapter. A RankChooseEvent from the event bus resets paging
 * and reloads with the chosen rank and time types.
 */
package com.valviria.zdbooklibrary.ui.fragment.first.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.model.bean.HotBook;
import com.valviria.booklibrarymvp.model.bean.SpinnerType;
import com.valviria.booklibrarymvp.model.bean.SpinnerTypeList;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.ui.listener.EndlessRecyclerOnScrollListener;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.model.rank.RankFirstLevel;
import com.valviria.zdbooklibrary.mvp.presenter.RankFragmentPresenter;
import com.valviria.zdbooklibrary.mvp.ui.event.RankChooseEvent;
import com.valviria.zdbooklibrary.mvp.view.RankView;
import com.valviria.zdbooklibrary.ui.adapter.provider.HotBookProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.SpinnerProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.UserRankProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.rank.RankFirstLevelProvider;
import com.valviria.zdbooklibrary.ui.event.SpinnerChangeEvent;
import com.valviria.zdbooklibrary.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements RankView so the presenter can report book and reader results back; the four public
 * constants are the book rank types passed to loadBookRank.
 */
public class RankFragment extends StateLayoutBaseFragment implements RankView {
    public static final int BOOK_RANK_TYPE_CLICK = 1;
    public static final int BOOK_RANK_TYPE_COMMENT = 2;
    public static final int BOOK_RANK_TYPE_READ = 3;
    public static final int BOOK_RANK_TYPE_GOODCOMMENT = 4;
    /**
     * Stays 0 when the fragment is created without arguments; it is sent with every presenter
     * request and to the book detail screen.
     */
    private int mUserId = 0;
    /**
     * Shared by the adapter, the click listener and both result handlers; clicks index straight
     * into it, so the header at index 0 is counted in positions.
     */
    private List<Object> mItems = new ArrayList<>();
    private List<HotBook> mHotBooks;
    private List<User> mUsers;
    /**
     * One column, so the grid lays items out as a plain vertical list.
     */
    private int SPAN_COUNT = 1;

    private int mRankType = BOOK_RANK_TYPE_CLICK;
    /**
     * The default equals the value of one of the time spinner entries built in onCreate.
     */
    private int mTimeType = 2;
    private RecyclerView mRecyclerView;
    private int mIndex1;
    private int mIndex2;
    private RankFragmentPresenter mRankFragmentPresenter;
    /**
     * Last page requested; while it is 1, the next result replaces the current items instead of
     * extending them.
     */
    private int pageIndex = 1;
    private MultiTypeAdapter mMutiTypeAdapter;
    /**
     * Cleared when a response comes back empty, which stops further load-more requests until a new
     * ranking is chosen.
     */
    private boolean hasData = true;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private SpinnerTypeList spinnerTypeList1, spinnerTypeList2;


    public static RankFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            mUserId = b.getInt("userId");
        }


        SpinnerType s1 = new SpinnerType("智读点击榜", BOOK_RANK_TYPE_CLICK);
        SpinnerType s2 = new SpinnerType("智读热议榜", BOOK_RANK_TYPE_COMMENT);
        SpinnerType s21 = new SpinnerType("智读阅读榜", BOOK_RANK_TYPE_READ);
        SpinnerType s22 = new SpinnerType("智读好评榜", BOOK_RANK_TYPE_GOODCOMMENT);
        SpinnerType s31 = new SpinnerType("智读读者榜", 1);

        SpinnerType timeSpinner1 = new SpinnerType("最近1月", 2);
        SpinnerType timeSpinner2 = new SpinnerType("最近一年", 4);
        SpinnerType timeSpinner3 = new SpinnerType("总榜", 5);
        List<SpinnerType> typeSpinner1List = new ArrayList<>();
        typeSpinner1List.add(s1);
        typeSpinner1List.add(s2);
        typeSpinner1List.add(s21);
        typeSpinner1List.add(s22);
        typeSpinner1List.add(s31);
        List<SpinnerType> typeSpinner2List = new ArrayList<>();
        typeSpinner2List.add(timeSpinner3);
        typeSpinner2List.add(timeSpinner1);
        typeSpinner2List.add(timeSpinner2);
        spinnerTypeList1 = new SpinnerTypeList(typeSpinner1List, typeSpinner2List);


        // Added once per fragment instance; neither result handler removes it because they only
        // drop HotBook and User items, so it stays at position 0.
        mItems.add(new RankFirstLevel());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_only_state_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onSuccess(String bookRank) {
        stateLayout.showContentView();
        // The parsed list is checked for both null and empty below; either case marks the end of
        // data.
        mHotBooks = CollectionUtil.asList(JsonUtil.fromJson(bookRank, HotBook[].class));
        if (mHotBooks == null || mHotBooks.size() == 0) {
            hasData = false;
        } else {
            hasData = true;
        }
        // An explicit Iterator is used because removing through it is how entries can be dropped
        // mid-loop without a ConcurrentModificationException. Example: on page 2 with the header
        // plus 20 books, nothing is removed and 20 books are appended for 41 items; on page 1 the
        // old 20 books go first, leaving only the header.
        for (Iterator<Object> itemsIterator = mItems.iterator(); itemsIterator.hasNext(); ) {
            Object item = itemsIterator.next();
            if (item instanceof HotBook) {
                if (pageIndex == 1) {
                    itemsIterator.remove();
                }
            } else if (item instanceof User) {
                // Reader entries are dropped on every page, since any still present come from a
                // previous reader ranking.
                itemsIterator.remove();
            }

        }
        // If parsing yields null, the old books were still removed on page 1, so only the header
        // remains.
        if (mHotBooks != null)
            mItems.addAll(mHotBooks);
        if (mMutiTypeAdapter != null)
            mMutiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(int errorType, String errorReason) {
        stateLayout.showErrorView();
    }


    @Override
    public void loadUserRankSuccess(String userList) {
        stateLayout.showContentView();
        mUsers = CollectionUtil.asList(JsonUtil.fromJson(userList, User[].class));
        if (mUsers == null || mUsers.size() == 0) {

            hasData = false;
        } else {
            hasData = true;
        }
        Log.d("debug", "mHotBook size:" + (mHotBooks == null ? 0 : mHotBooks.size()));
        // Mirrors onSuccess with the roles swapped: books always go, while readers are replaced on
        // page 1 and kept for appending on later pages.
        for (Iterator<Object> itemsIterator = mItems.iterator(); itemsIterator.hasNext(); ) {
            Object item = itemsIterator.next();
            if (item instanceof HotBook) {
                itemsIterator.remove();
            } else if (item instanceof User) {
                if (pageIndex == 1) {
                    itemsIterator.remove();
                }
            }
        }
        Log.d("debug", "mItems removeAll mHotBooks Size:" + mItems.size());
        if (mUsers != null)
            mItems.addAll(mUsers);
        Log.d("debug", "mItems addAll mUsers Size:" + mItems.size());
        if (mMutiTypeAdapter != null)
            mMutiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadUserRankFail(int errorType, String errorReason) {
        stateLayout.showErrorView();
    }

    private void initView(View v) {
        // Registered during view creation and unregistered in onDestroyView, so each view lifetime
        // registers once; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        initStateLayoutAndToolbar(v, "排行榜");
        //设置toolbar与titleTextView颜色
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorAppTheme));
        titleTextView.setTextColor(getResources().getColor(R.color.white));


        // Each item class placed in mItems needs a provider registered here, or the adapter has no
        // way to bind it.
        mMutiTypeAdapter = new MultiTypeAdapter(mItems);
        mMutiTypeAdapter.register(SpinnerTypeList.class, new SpinnerProvider());
        mMutiTypeAdapter.register(HotBook.class, new HotBookProvider(mOnItemClickListener));
        mMutiTypeAdapter.register(User.class, new UserRankProvider());
        mMutiTypeAdapter.register(RankFirstLevel.class, new RankFirstLevelProvider());


        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, SPAN_COUNT);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMutiTypeAdapter);

        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // page > pageIndex ignores repeat callbacks for a page already requested, and
                // hasData stops paging after an empty response; for example, with pageIndex 3 a
                // callback for page 3 is ignored and page 4 is fetched.
                if (page > pageIndex && hasData) {
                    pageIndex = page;
                    // rank type 1000 selects the reader ranking
                    if (mRankType == 1000) {
                        mRankFragmentPresenter.loadUserRank(mUserId, mTimeType, pageIndex);
                    } else {
                        mRankFragmentPresenter.loadBookRank(mUserId, mRankType, mTimeType, pageIndex);
                    }

                }
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        initToolbarNav(mToolbar);


        mRankFragmentPresenter = new RankFragmentPresenter(this);
        // The loading view stays until a success or failure callback switches to the content or
        // error view.
        stateLayout.showLoadingView();
        mRankFragmentPresenter.loadBookRank(mUserId, mRankType, mTimeType, pageIndex);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public void TryToLoadContentImplement() {
        if (mRankType == 1000) {
            mRankFragmentPresenter.loadUserRank(mUserId, mTimeType, pageIndex);
        } else {
            mRankFragmentPresenter.loadBookRank(mUserId, mRankType, mTimeType, pageIndex);
        }
    }

    @Subscribe
    public void RankTypeSpinnerChange(SpinnerChangeEvent event) {
    }

    @Subscribe
    public void RankChooseEvent(RankChooseEvent event) {
        // Paging state is reset before the request so the first response replaces the list and
        // scrolling can load page 2 again even if the previous ranking had run out.
        hasData = true;
        pageIndex = 1;
        endlessRecyclerOnScrollListener.initLoadMore();
        mRankType = event.rankType;
        mTimeType = event.timeType;
        mIndex1 = 0;
        if (mRankType == 1000) {
            mRankFragmentPresenter.loadUserRank(mUserId, mTimeType, pageIndex);
        } else
            mRankFragmentPresenter.loadBookRank(mUserId, mRankType, mTimeType, pageIndex);


    }


    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
            switch (view.getId()) {
                //热门图书点击
                case R.id.item_hot_book_cardView: {
                    // position is used directly as an index into mItems, the list the adapter was
                    // built on; the instanceof check skips the header and reader items.
                    Object o = mItems.get(position);
                    if (o instanceof HotBook) {
                        start(BookDetailNewFragment.newInstance(mUserId, ((HotBook) o).bookId, ((HotBook) o).name, 1));
                    }
                }
            }
        }
    };
}
