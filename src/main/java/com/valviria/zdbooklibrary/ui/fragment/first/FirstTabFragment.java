/*
 * Drives the first tab's home screen: a three-column RecyclerView over one shared mItems list,
 * filled in stages by callbacks from FirstTabPresenter. initLazyView registers a row provider for
 * each item class, seeds header rows and two StateLayoutModel placeholders, then asks for the zhan
 * books. The zhan-book, activity and recommendation callbacks each start the next request, going
 * zhan books, library activities, home and all-data requests, then hot books. The recommendation
 * and onSuccess callbacks clear and rebuild mItems, while the activity and hot-book callbacks
 * append to it, so hot books land after the hot-reading header only when a rebuild ran just
 * before. Pull-to-refresh, tab reselection and retry events restart this chain, and navigation
 * leaves through EventBus as StartBrotherEvent.
 */
package com.valviria.zdbooklibrary.ui.fragment.first;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.database.ZDDatabaseCache;
import com.valviria.booklibrarymvp.database.model.MonthSuggestBook;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookListResponse;
import com.valviria.booklibrarymvp.model.bean.FooterLoadMoreBean;
import com.valviria.booklibrarymvp.model.bean.HomeMessage;
import com.valviria.booklibrarymvp.model.bean.HotBook;
import com.valviria.booklibrarymvp.model.bean.Library;
import com.valviria.booklibrarymvp.model.bean.LibraryActivity;
import com.valviria.booklibrarymvp.model.bean.LibraryActivityList;
import com.valviria.booklibrarymvp.model.bean.LibraryCategory;
import com.valviria.booklibrarymvp.model.bean.LibraryFunctionCategory;
import com.valviria.booklibrarymvp.model.bean.NewsList;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.sdk.Global;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseLazyMainFragment;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.booklibrarymvp.voice.VoiceCollectControl;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.model.StateLayoutModel;
import com.valviria.zdbooklibrary.mvp.model.TLJVersionTip;
import com.valviria.zdbooklibrary.mvp.model.base.ImageResourceModel;
import com.valviria.zdbooklibrary.mvp.presenter.FirstTabPresenter;
import com.valviria.zdbooklibrary.mvp.view.LibraryTabView;
import com.valviria.zdbooklibrary.ui.activity.EnterActivity;
import com.valviria.zdbooklibrary.ui.adapter.BookItemDecoration;
import com.valviria.zdbooklibrary.ui.adapter.provider.ActivityViewFlipperProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookGridProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.FooterLoadMoreProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.HotBookProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.LibraryCategoryProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.LibraryFunctionCategoryProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.LooperTextViewProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.StateLayoutProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.base.ImageResourceProvider;
import com.valviria.zdbooklibrary.ui.event.FragmentStateEvent;
import com.valviria.zdbooklibrary.ui.event.RefreshRecommendBooksEvent;
import com.valviria.zdbooklibrary.ui.event.StartBookDetailEvent;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.ui.event.StateLayoutRetryEvent;
import com.valviria.zdbooklibrary.ui.event.TabSelectedEvent;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookClassifyFragment;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;
import com.valviria.zdbooklibrary.ui.fragment.first.child.LibraryActivityDialogFragment;
import com.valviria.zdbooklibrary.ui.fragment.first.child.RankFragment;
import com.valviria.zdbooklibrary.ui.fragment.first.child.SearchBookFragment;
import com.valviria.zdbooklibrary.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the home list state across the presenter callbacks; it must be created through newInstance
 * so that initLazyView finds its three arguments.
 */
public class FirstTabFragment
        extends BaseLazyMainFragment
        implements LibraryTabView,
        SwipeRefreshLayout.OnRefreshListener {

    private Toolbar mToolbar;
    private ImageView mScrollIV;

    private int mLibraryId;
    private String mLibraryName = "";
    private FirstTabPresenter mFirstTabPresenter;
    private LibraryActivityDialogFragment mDialogFragment;
    private Library mLibrary;
    /**
     * Page of monthly recommendations last requested; StartRefreshRecommendBooks cycles it from 1
     * up to mPageCount and back, and loadActivitySuccess resets it to 1.
     */
    private int mRecommendPageIndex = 1;
    /**
     * True while the summed scroll offset is at or above the start of the list; tab reselection
     * refreshes when true and scrolls up otherwise, and the scroll-to-top button acts only when
     * false.
     */
    private boolean mInAtTop = true;
    /**
     * Running sum of every dy from onScrolled; scrolling down 300 and then up 300 brings it back
     * to 0, which counts as at top.
     */
    private int mScrollTotal;
    private int itemCount;
    private int lastVisibleItem;

    /**
     * Backing list for the adapter, also read by the span lookup and the hot-book click listener,
     * which index it by adapter position; after any change notifyDataSetChanged has to run so the
     * adapter and the lookup agree.
     */
    private List<Object> mItems = new ArrayList<>();
    /**
     * Total pages of recommended books, taken from the last BookListResponse; it starts at 1, so a
     * page-change event before any response simply requests page 1 again.
     */
    private int mPageCount = 1;
    private RecyclerView mRecyclerView;
    private TextView mTitleTextView;
    private MultiTypeAdapter mMultiTypeAdapter;
    private ActivityViewFlipperProvider mFlipperProvider;
    private LibraryActivityList mLibraryActivityList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int mUserId;

    private static final String LIBRARY_CATEGORY_TITLE = "本月推荐";
    private static final String LIBRARY_CATEGORY_SUB_TITLE = "每月精选好书";
    private static final String LIBRARY_CATEGORY_BUTTON_TEXT = "换一换";

    private static final String LIBRARY_CATEGORY_HOT_BOOK_TITLE = "热门阅读";
    private static final String LIBRARY_CATEGORY_HOT_BOOK_SUB_TITLE = "大家都在看";

    /**
     * Grid width in columns; Book rows take one span, so three books share a row, and every other
     * row takes all three.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * Flags stored on the two placeholders and compared against StateLayoutRetryEvent.mFlag to
     * tell which section asked for a retry.
     */
    private static final int LOAD_BOOK_TYPE_RECOMMEND = 1;
    private static final int LOAD_BOOK_TYPE_HOT = 2;

    /**
     * Placeholder rows for the recommended and hot sections; they are created in initLazyView, and
     * the callbacks below switch their mState between loading, success and error.
     */
    StateLayoutModel bookLoadingModel;
    StateLayoutModel hotBookLoadingModel;

    /**
     * Packs the library id, user id and library name into the arguments bundle under the same keys
     * initLazyView reads back.
     */
    public static FirstTabFragment newInstance(int id, int userId, String name) {
        Bundle args = new Bundle();
        args.putInt("libraryId", id);
        args.putInt("userId", userId);
        args.putString("libraryName", name);

        FirstTabFragment fragment = new FirstTabFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hidden is posted as state 1 and shown as state 0.
        Log.d("ani", " onPause:");
        // 通知Fragment状态变化
        EventBus.getDefault().post(new FragmentStateEvent(hidden ? 1 : 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("debug","FirstTabFragment onCreateView");

        View view = inflater.inflate(R.layout.fragment_first, container, false);

        initView(view);

        return view;
    }

    /**
     * Only finds views and wires the toolbar and the scroll button; everything that needs the
     * arguments or the presenter waits for initLazyView.
     */
    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mToolbar = view.findViewById(R.id.toolbar);
        mTitleTextView = view.findViewById(R.id.title_tv);
        mScrollIV = view.findViewById(R.id.scroll_top_iv);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(_mActivity.getResources().getColor(R.color.colorAppTheme));

        initToolbarSearchMenu(mToolbar);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.text_white));

        mScrollIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Smooth-scrolls to position 0 only when the list is not already at the top.
                if (false == mInAtTop) {
                    scrollToTop();
                }
            }
        });
    }

    /**
     * Every menu click is consumed by returning true; only the search item acts, opening
     * SearchBookFragment for this user with an empty query string.
     */
    private void initToolbarSearchMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_library);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (R.id.action_search == id) {
                    EventBus.getDefault().post(new StartBrotherEvent(SearchBookFragment.newInstance(mUserId, "")));
                }
                return true;
            }
        });
    }

    /**
     * Parses the home payload, stores the month-suggested book ids in the per-user cache and
     * handles an expired account; it leaves mItems untouched.
     */
    @Override
    public void refreshHomeSuccess(String result) {

        //json 数据转对象
        HomeMessage homeMessage = JsonUtil.fromJson(result, HomeMessage.class);

        if (homeMessage.SuggestList != null) {
            Log.d("home", "print suggest book list");

            List<MonthSuggestBook> bookList = new ArrayList<>();

            // Each suggest entry becomes a MonthSuggestBook with its id narrowed to int and its
            // month tag copied; the whole batch goes to refreshMonthSuggest in one call.
            for (int i = 0; i < homeMessage.SuggestList.size(); i++) {
                Log.d("home", "bookid:" + homeMessage.SuggestList.get(i).bookId);
                MonthSuggestBook mBook = new MonthSuggestBook();
                mBook.setBookId((int) homeMessage.SuggestList.get(i).bookId);
                mBook.setMonthTimeTag((homeMessage.SuggestList.get(i).getMonthTimeTag()));

                bookList.add(mBook);
            }

            ZDDatabaseCache.getsInstance(getActivity(), mUserId).refreshMonthSuggest(bookList);
        }

        // An expire value of 1 shows a dialog that can't be cancelled; confirming deletes the
        // stored user record and finishes the activity, first starting EnterActivity unless
        // running in SDK mode.
        if (homeMessage.expire == 1) {
            AlertDialog isExit = new AlertDialog.Builder(_mActivity).
                    setTitle("退出登录").setMessage("账号已过期，即将退出系统").setCancelable(false).
                    setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DBUserUtil.getInstance(_mActivity).deleteUserInfoById(mUserId);
                            if (Global.isSdkmode()) {
                                _mActivity.finish();
                            } else {
                                Intent i = new Intent(_mActivity, EnterActivity.class);
                                _mActivity.startActivity(i);
                                _mActivity.finish();
                            }


                        }
                    }).
                    create();
            isExit.show();
        }
    }

    @Override
    public void refreshHomeFail(int errCode, String error) {

    }

    @Override
    public void loadZhanBooksSuccess(final String result) {

        zhanBooks = CollectionUtil.asList(JsonUtil.fromJson(result, Book[].class));

        // This rebuild puts the loading placeholders back after the featured books and notifies
        // the adapter.
        mItems.clear();
        mItems.add(new LibraryFunctionCategory());

        mItems.add(new ImageResourceModel(R.drawable.images_tp));

        // A null or empty result just leaves no zhan rows between the image row and the
        // recommended header.
        if (null != zhanBooks && zhanBooks.size() > 0) {
            for (int i = 0; i < zhanBooks.size(); i++) {
                mItems.add(zhanBooks.get(i));
            }
        }

        mItems.add(new LibraryCategory(LIBRARY_CATEGORY_TITLE, LIBRARY_CATEGORY_SUB_TITLE, LIBRARY_CATEGORY_BUTTON_TEXT, true, 1));
        mItems.add(bookLoadingModel);
        mItems.add(new LibraryCategory(LIBRARY_CATEGORY_HOT_BOOK_TITLE, LIBRARY_CATEGORY_HOT_BOOK_SUB_TITLE, "", false, 1));
        mItems.add(hotBookLoadingModel);
        if (null != mMultiTypeAdapter) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }

        //在加载其他数据之前，先加载活动，如果有活动则显示对话框
        mFirstTabPresenter.loadLibraryActivity(mUserId);
    }

    /**
     * Last zhan books loaded; the recommendation rebuilds reuse them without fetching them again.
     */
    List<Book> zhanBooks = null;

    @Override
    public void loadZhanBooksFail(int errCode, String result) {
        loadActivityFail(errCode, result);
    }

    @Override
    public void loadActivitySuccess(String result) {

        List<LibraryActivity> activities = CollectionUtil.asList(JsonUtil.fromJson(result, LibraryActivity[].class));
        if (null != activities && activities.size() > 0) {
            mLibraryActivityList = new LibraryActivityList(activities);
            // Appended after the hot placeholder at this point; the rebuilds that follow place the
            // banner above the recommended header instead.
            mItems.add(mLibraryActivityList);
            if (null != mMultiTypeAdapter) {
                mMultiTypeAdapter.notifyDataSetChanged();
            }
            long nowTime = (new Date()).getTime();
            // activity_show_time holds the end of the day the dialog last appeared, and the dialog
            // stays hidden until the current time passes it; with the default 0 stored, the dialog
            // shows.
            long longValue = BLUtils.getLongValue(_mActivity, "activity_show_time", 0L);
            if (longValue < nowTime) {
                mDialogFragment = LibraryActivityDialogFragment.newInstance(mUserId);
                mDialogFragment.show(getFragmentManager(), "libraryActivityDialog");

                // 当天结束前不再显示活动对话框
                Date dt = new Date();
                // Worked example: shown at 10:00 in GMT+8, the stored limit becomes 23:59:59.059
                // of that same GMT+8 day, so further loads that day skip the dialog and the first
                // load after it shows it again.
                Calendar caCalendar = Calendar.getInstance();
                caCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                caCalendar.setTime(dt);
                caCalendar.set(Calendar.HOUR_OF_DAY, 23);
                caCalendar.set(Calendar.SECOND, 59);
                caCalendar.set(Calendar.MINUTE, 59);
                caCalendar.set(Calendar.MILLISECOND, 59);
                long lastTime = caCalendar.getTimeInMillis();

                BLUtils.setLongValue(_mActivity, "activity_show_time", lastTime);
            }
        } else {
            // Cleared so the next rebuild drops a banner left from an earlier load.
            mLibraryActivityList = null;
        }

        // The home request needs the user's token from the local user table, so a stored row for
        // mUserId is expected here.
        User user = DBUserUtil.getInstance(_mActivity).getUserInfoById(mUserId);
        mFirstTabPresenter.refreshHome(mUserId, user.token);

        mRecommendPageIndex = 1;

        // The placeholders are marked successful before the data arrives; the rebuilds that follow
        // leave them out of mItems.
        bookLoadingModel.mState = StateLayoutModel.STATE_LAYOUT_STATE_LOAD_SUCCESS;
        hotBookLoadingModel.mState = StateLayoutModel.STATE_LAYOUT_STATE_LOAD_SUCCESS;

        mFirstTabPresenter.loadAllData(mUserId);
    }

    @Override
    public void loadActivityFail(int err, String errorString) {

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        bookLoadingModel.mState = StateLayoutModel.STATE_LAYOUT_STATE_LOAD_ERROR;
        hotBookLoadingModel.mState = StateLayoutModel.STATE_LAYOUT_STATE_LOAD_ERROR;

        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadHotBookSuccess(final String result) {

        mSwipeRefreshLayout.setRefreshing(false);
        List<HotBook> hotBookList = CollectionUtil.asList(JsonUtil.fromJson(result, HotBook[].class));
        if (null != hotBookList && hotBookList.size() > 0) {
            for (HotBook book : hotBookList) {
                // bookShelfState is reset to 0 on each row before it is shown.
                book.bookShelfState = 0;
                mItems.add(book);
            }
            if (null != mMultiTypeAdapter) {
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }
        if (null != this.getActivity()) {
            // The voice sync runs while has_download_collect_voice is still 0; this method does
            // not set that flag, so the sync runs again on later hot-book loads while it stays 0.
            int is_voice_collect_downed = BLUtils.getIntValue(this.getActivity(),
                    "has_download_collect_voice", 0);
            if (is_voice_collect_downed == 0) {
                Log.d("has_download_voice", "has_download_voice==0");
                VoiceCollectControl voiceCollectControl = new VoiceCollectControl(this.getActivity());
                voiceCollectControl.syncVoiceFromServer(mUserId);
            }
        }

        // zd_hasshowtljtip is set to 1 only when the server reports a tip, so the request repeats
        // on each hot-book load until a tip has been shown once.
        int has_shown_version_tip = BLUtils.getIntValue(this.getActivity(), "zd_hasshowtljtip", 0);

        if (has_shown_version_tip == 0) {
            mFirstTabPresenter.loadVersionTip(mUserId, 10, new BaseView<String>() {
                @Override
                public void onSuccess(String result) {
                    TLJVersionTip tljVersionTip = JsonUtil.fromJson(result, TLJVersionTip.class);
                    if (tljVersionTip.hasTip == 1) {
                        // The flag is saved before the dialog opens, so the tip counts as shown
                        // even if the dialog is never closed through its icon.
                        BLUtils.setIntValue(getActivity(), "zd_hasshowtljtip", 1);
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_mActivity);
                        final View mView = _mActivity.getLayoutInflater().inflate(R.layout.tlj_version_tip, null);
                        alertDialogBuilder.setView(mView);

                        TextView tljversionTipTv = (TextView) mView.findViewById(R.id.versiontip_tv);
                        tljversionTipTv.setText(tljVersionTip.text);

                        ImageView closeIv = (ImageView) mView.findViewById(R.id.close_iv);

                        final AlertDialog dialog1 = alertDialogBuilder.create();
                        // The window background is made transparent so only the inflated tip
                        // layout is visible.
                        dialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        dialog1.show();
                        closeIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onFail(int err, String errorString) {

                }
            });
        }
    }

    @Override
    public void loadHotBookFail(int err, String errorString) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void refreshRecommendBookSuccess(String result) {
        BookListResponse response = JsonUtil.fromJson(result, BookListResponse.class);
        mPageCount = response.pageCount;
        List<Book> books = response.list;
        if (null != books) {
            // The list is rebuilt only when a book list came back. Without one, the current items
            // stay and hot books are not requested.
            mItems.clear();

            mItems.add(new LibraryFunctionCategory());

            mItems.add(new ImageResourceModel(R.drawable.images_tp));

            if (null != zhanBooks && zhanBooks.size() > 0) {
                for (int i = 0; i < zhanBooks.size(); i++) {
                    mItems.add(zhanBooks.get(i));
                }
            }

            if (mLibraryActivityList != null) {
                mItems.add(mLibraryActivityList);
            }

            mItems.add(new LibraryCategory(LIBRARY_CATEGORY_TITLE, LIBRARY_CATEGORY_SUB_TITLE, LIBRARY_CATEGORY_BUTTON_TEXT, true, response.pageCount));

            // Each book's bookShelfState is reset to 0 as it is added, whereas onSuccess adds the
            // books unchanged.
            for (Book book : books) {
                book.bookShelfState = 0;
                mItems.add(book);
            }


            mItems.add(new LibraryCategory(LIBRARY_CATEGORY_HOT_BOOK_TITLE, LIBRARY_CATEGORY_HOT_BOOK_SUB_TITLE, "", false, 1));

            if (null != mMultiTypeAdapter) {
                mMultiTypeAdapter.notifyDataSetChanged();
            }
            mFirstTabPresenter.loadHotBooks(mUserId, 1);
        }
    }

    @Override
    public void refreshRecommendBookFail(int err, String errorString) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onSuccess(String result) {

        BookListResponse response = JsonUtil.fromJson(result, BookListResponse.class);
        List<Book> books = response.list;
        mPageCount = response.pageCount;
        if (null != books) {
            mItems.clear();

            mItems.add(new LibraryFunctionCategory());

            mItems.add(new ImageResourceModel(R.drawable.images_tp));

            if (null != zhanBooks && zhanBooks.size() > 0) {
                for (int i = 0; i < zhanBooks.size(); i++) {
                    mItems.add(zhanBooks.get(i));
                }
            }

            if (mLibraryActivityList != null) {
                mItems.add(mLibraryActivityList);
            }

            mItems.add(new LibraryCategory(LIBRARY_CATEGORY_TITLE, LIBRARY_CATEGORY_SUB_TITLE, LIBRARY_CATEGORY_BUTTON_TEXT, true, response.pageCount));
            mItems.addAll(books);

            mItems.add(new LibraryCategory(LIBRARY_CATEGORY_HOT_BOOK_TITLE, LIBRARY_CATEGORY_HOT_BOOK_SUB_TITLE, "", false, 1));

            if (null != mMultiTypeAdapter) {
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }
        mFirstTabPresenter.loadHotBooks(mUserId, 1);
    }

    @Override
    public void onFail(int err, String error) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        mFirstTabPresenter.loadTLJZhanBooks(mUserId);
    }

    @Override
    protected void initLazyView(Bundle savedInstanceState) {

        EventBus.getDefault().register(this);

        mLibraryId = getArguments().getInt("libraryId");
        mUserId = getArguments().getInt("userId");
        mLibraryName = getArguments().getString("libraryName");
        mTitleTextView.setText(mLibraryName);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mMultiTypeAdapter = new MultiTypeAdapter(mItems);

        // Every class this fragment puts into mItems has a provider registered here; the flipper
        // provider is kept in a field so onDestroyView can unregister it from EventBus.
        mFlipperProvider = new ActivityViewFlipperProvider();
        mMultiTypeAdapter.register(LibraryActivityList.class, mFlipperProvider);
        mMultiTypeAdapter.register(NewsList.class, new LooperTextViewProvider());
        mMultiTypeAdapter.register(LibraryCategory.class, new LibraryCategoryProvider());
        mMultiTypeAdapter.register(Book.class, new BookGridProvider());
        mMultiTypeAdapter.register(LibraryFunctionCategory.class, new LibraryFunctionCategoryProvider(mOnClickListener));
        mMultiTypeAdapter.register(HotBook.class, new HotBookProvider(mOnItemClickListener));
        mMultiTypeAdapter.register(FooterLoadMoreBean.class, new FooterLoadMoreProvider());
        mMultiTypeAdapter.register(ImageResourceModel.class, new ImageResourceProvider());
        mMultiTypeAdapter.register(StateLayoutModel.class, new StateLayoutProvider());



        final GridLayoutManager manager = new GridLayoutManager(_mActivity, SPAN_COUNT);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = mItems.get(position);
                if (item instanceof LibraryCategory
                        || item instanceof LibraryFunctionCategory
                        || item instanceof HotBook
                        || item instanceof StateLayoutModel) {
                    return SPAN_COUNT;
                } else if (item instanceof Book) {
                    return 1;
                } else if (item instanceof FooterLoadMoreBean
                        || item instanceof NewsList
                        || item instanceof LibraryActivityList
                        || item instanceof ImageResourceModel) {
                    return SPAN_COUNT;
                } else if (item instanceof Object) {
                    return SPAN_COUNT;
                }
                return 1;
            }
        };

        int spaceInPixel = getResources().getDimensionPixelSize(R.dimen.normal_space);
        manager.setSpanSizeLookup(spanSizeLookup);
        // The decoration gets the same lookup, so its spacing follows the same one-or-three span
        // split.
        mRecyclerView.addItemDecoration(new BookItemDecoration(spaceInPixel, spanSizeLookup));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("debug", "mRecyclerView onScrollStateChanged newState:" + newState + "  lastVisibleItem:" + lastVisibleItem + " itemCount:" + itemCount);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == itemCount) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollTotal += dy;
                if (mScrollTotal <= 0) {
                    mInAtTop = true;
                } else {
                    mInAtTop = false;
                }

                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the
                // manager set above.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

                // itemCount and lastVisibleItem are kept for the idle-state check and its log line
                // in onScrollStateChanged.
                itemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();


            }
        });
        mFirstTabPresenter = new FirstTabPresenter(this);

        // Initial skeleton: function row, image, recommended header and placeholder, hot header
        // and placeholder; loadZhanBooksSuccess rebuilds this same shape with the zhan books
        // inserted after the image.
        mItems.add(new LibraryFunctionCategory());
        mItems.add(new ImageResourceModel(R.drawable.images_tp));
        mItems.add(new LibraryCategory(LIBRARY_CATEGORY_TITLE, LIBRARY_CATEGORY_SUB_TITLE, LIBRARY_CATEGORY_BUTTON_TEXT, true, 1));

        bookLoadingModel = new StateLayoutModel();
        bookLoadingModel.mFlag = LOAD_BOOK_TYPE_RECOMMEND;
        mItems.add(bookLoadingModel);

        mItems.add(new LibraryCategory(LIBRARY_CATEGORY_HOT_BOOK_TITLE, LIBRARY_CATEGORY_HOT_BOOK_SUB_TITLE, "", false, 1));

        hotBookLoadingModel = new StateLayoutModel();
        hotBookLoadingModel.mFlag = LOAD_BOOK_TYPE_HOT;
        mItems.add(hotBookLoadingModel);

        mFirstTabPresenter.loadTLJZhanBooks(mUserId);
    }


    @Subscribe
    public void StartRefreshRecommendBooks(RefreshRecommendBooksEvent event) {
        Log.d("debug", "StartRefreshRecommendBooks mRecommendPageIndex:" + mRecommendPageIndex + "  mPageCount:" + mPageCount);
        if (mRecommendPageIndex < mPageCount) {
            ++mRecommendPageIndex;
            if (null == mFirstTabPresenter) {
                mFirstTabPresenter = new FirstTabPresenter(this);
            }
            mFirstTabPresenter.refreshRecommendBooks(mUserId, mRecommendPageIndex);
        } else {
            mRecommendPageIndex = 1;
            mFirstTabPresenter.refreshRecommendBooks(mUserId, mRecommendPageIndex);
        }
    }

    @Subscribe
    public void stateLayoutRetryEvent(StateLayoutRetryEvent event) {

        boolean isNeedRetry = false;

        if (event.mFlag == LOAD_BOOK_TYPE_RECOMMEND) {
            isNeedRetry = true;
            Log.d("ff", "click on suggest books");
        } else if (event.mFlag == LOAD_BOOK_TYPE_HOT) {
            isNeedRetry = true;
            Log.d("ff", "click for hot books");
        }

        if (isNeedRetry) {
            bookLoadingModel.mState = StateLayoutModel.STATE_LAYOUT_STATE_LOADING;
            hotBookLoadingModel.mState = StateLayoutModel.STATE_LAYOUT_STATE_LOADING;
            if (null != mMultiTypeAdapter) {
                mMultiTypeAdapter.notifyDataSetChanged();
            }
            mFirstTabPresenter.loadLibraryActivity(mUserId);
        }


    }

    @Subscribe
    public void StartDetailFragment(StartBookDetailEvent event) {
        EventBus.getDefault().post(new StartBrotherEvent(event.targetFragment));
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent tabSelectedEvent) {
        if (tabSelectedEvent.position != 0) {
            return;
        }

        if (mInAtTop) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            scrollToTop();
        }
    }

    private void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Given to LibraryFunctionCategoryProvider; the two category views open the classify and rank
     * screens for this user, and other view ids do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.category1_rl) {
                EventBus.getDefault().post(new StartBrotherEvent(BookClassifyFragment.newInstance(mUserId)));
            } else if (v.getId() == R.id.category2_rl) {
                EventBus.getDefault().post(new StartBrotherEvent(RankFragment.newInstance(mUserId)));
            }
        }
    };


    /**
     * Given to HotBookProvider; the position indexes mItems, and only HotBook rows open
     * BookDetailNewFragment with their id and name.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {

            Object item = mItems.get(position);
            if (item instanceof HotBook) {
                HotBook book = (HotBook) item;
                EventBus.getDefault().post(new StartBrotherEvent(BookDetailNewFragment.newInstance(mUserId, book.bookId, book.name, 1)));
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initLazyView. The banner's provider registers itself when
        // it makes its row (again for a new view), and goes with this view.
        EventBus.getDefault().unregister(this);
        if (mFlipperProvider != null) {
            EventBus.getDefault().unregister(mFlipperProvider);
        }
    }

}
