/*
 * Lists the bookmarks one user made in one book, with pull-to-refresh, and jumps the reader to a
 * bookmark when its row is tapped. onCreate reads the arguments, takes the FBReaderApp singleton
 * or builds one if none exists, records the current book, and creates a BookMarkPresenter.
 * initView registers with EventBus, sets up the views and an adapter over mItems, and starts the
 * first load. onRefresh repeats that load. The presenter answers through onSuccess, which parses
 * the JSON and refills mItems, or onFail, which shows the error view.
 */
package org.geometerplus.android.fbreader.zhidu.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.fbreader.valviria.ui.event.BookMarkClickEvent;
import org.geometerplus.android.fbreader.zhidu.ui.presenter.BookMarkPresenter;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookMarkProvider;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyBookMarkFragment extends BaseBackFragment implements BaseView, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private StateLayout mStateLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BookMarkPresenter mPresenter;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Row data for the adapter, which is built over this same list; onSuccess clears and refills
     * it in place, then notifies the adapter.
     */
    private List<Object> mItems = new ArrayList<>();
    private int mUserId = 0;
    private long mBookId = 0;
    private String mBookName;
    private FBReaderApp mFBReaderApp;
    private Book mBook;
    /**
     * Used only when FBReaderApp.Instance() returns null and a new FBReaderApp must be built.
     */
    private final BookCollectionShadow myCollection = new BookCollectionShadow();

    public static MyBookMarkFragment newInstance(int userId, long bookId, String bookName){
        Bundle bundle = new Bundle();

        bundle.putInt("userId",userId);
        bundle.putLong("bookId",bookId);
        bundle.putString("bookName",bookName);

        MyBookMarkFragment fragment = new MyBookMarkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null) {
            mUserId = arguments.getInt("userId");
            mBookId = arguments.getLong("bookId");
            mBookName = arguments.getString("bookName");

        }
        mFBReaderApp = (FBReaderApp) FBReaderApp
                .Instance();
        if (mFBReaderApp == null) {
            mFBReaderApp = new FBReaderApp(Paths.systemInfo(_mActivity),
                    myCollection);

        }
        // Taken once in onCreate; if it is null, tapping a bookmark does nothing.
        mBook = mFBReaderApp.getCurrentBook();
        mPresenter = new BookMarkPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_has_swipe_refresh,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onRefresh() {
        mPresenter.loadAllData(mUserId, mBookId);
    }

    @Override
    public void onSuccess(String result) {
        // Only a pull-to-refresh starts the spinner; the first load uses the state layout's
        // loading view instead, so both are reset here.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mStateLayout.showContentView();

        List<BookMark> bookMarks = CollectionUtil.asList(JsonUtil.fromJson(result, BookMark[].class));
        mItems.clear();
        // A null or empty parse result leaves mItems empty, so the content view shows no rows.
        if (bookMarks != null && bookMarks.size() > 0) {
            for (BookMark bookMark : bookMarks) {
                 // Keeps only bookType 0 and stamps each one with this fragment's book name and
                 // id; for example, entries of types 0, 1, 0 give two rows.
                 if(bookMark.bookType == 0){//本书签
                     bookMark.bookName = mBookName ;
                     bookMark.bookId = mBookId ;
                     mItems.add(bookMark);
                 }
            }

        }
        // Guard for a reply that arrives before initView has built the adapter.
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int status, String message) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mStateLayout.showErrorView();
        ToastUtil.showToast(message);
    }

    @Subscribe
    public void bookMarkClickEvent(BookMarkClickEvent bookMarkEvent ){
        int position = bookMarkEvent.position;
        Log.d("reader","MyBookMarkFragment bookMarkClickEvent");
        // position must be a valid index into the current mItems, or get throws
        // IndexOutOfBoundsException.
        Object item = mItems.get(position);
        if(item instanceof BookMark) {
            BookMark bookMark = (BookMark) item;
            if (mBook != null) {
                //跳转前关闭后台读书的Activity
                final FBView fbview = mFBReaderApp.getTextView();
                if (fbview != null) {
                    // The host activity is finished before the reader is moved. Then the text view
                    // goes to the bookmark's paragraph, element and character indexes, the book
                    // text view is shown, and the position is stored.
                    _mActivity.finish();
                    FBReaderApp fbreader = (FBReaderApp) ZLApplication.Instance();
                    fbview.gotoPosition(bookMark.paragraphIndex, bookMark.elementIndex,
                            bookMark.charIndex);
                    fbreader.showBookTextView();
                    fbreader.storePosition();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
          // Balances the register in initView, so only a live view receives BookMarkClickEvent.
          EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView){
          EventBus.getDefault().register(this);
          mStateLayout = rootView.findViewById(R.id.stateLayout);
          mRecyclerView = rootView.findViewById(R.id.recyclerView);
          mToolbar = rootView.findViewById(R.id.toolbar);
          mTitleTextView = rootView.findViewById(R.id.title_tv);

          mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

          mRecyclerView.setBackgroundResource(R.drawable.bg_1);
          int padding = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
          // The same spacing is applied both as inner padding and, below, as outer margins on
          // every side.
          mRecyclerView.setPadding(padding, padding, padding, padding);

          // Replaces the RecyclerView's layout params with FrameLayout params, so its parent in
          // the layout has to accept them.
          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

          lp.leftMargin = padding;
          lp.rightMargin = padding;
          lp.topMargin = padding;
          lp.bottomMargin = padding;

          mRecyclerView.setLayoutParams(lp);

          // This screen uses no toolbar from the shared swipe-refresh layout.
          mToolbar.setVisibility(View.GONE);


          mSwipeRefreshLayout.setOnRefreshListener(this);

          mMultiTypeAdapter = new MultiTypeAdapter(mItems);
          // Without this registration the adapter would have no provider to draw BookMark items.
          mMultiTypeAdapter.register(BookMark.class,new BookMarkProvider());

          GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity,1);
          mRecyclerView.setLayoutManager(gridLayoutManager);
          mRecyclerView.setAdapter(mMultiTypeAdapter);

          // Shown before the request; onSuccess or onFail later replaces it with the content or
          // error view.
          mStateLayout.showLoadingView();
          mPresenter.loadAllData(mUserId, mBookId);
    }
}
