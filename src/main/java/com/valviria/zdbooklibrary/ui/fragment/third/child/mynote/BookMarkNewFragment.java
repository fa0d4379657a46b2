/*
 * Shows one user's bookmarks for one book as a pull-to-refresh list, filled by BookNotePresenter2
 * through this fragment's BookNoteNewView callbacks. The ids and name come from newInstance
 * arguments read in onCreate. initView binds the views, registers on the default EventBus and
 * starts the first bookmark load. A pull reloads the same data. A BookMarkToOpenBookEvent hands
 * its position to the presenter so the book opens at that bookmark. The bus registration lasts
 * from initView until onDestroyView.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.mynote;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.zdbooklibrary.mvp.presenter.BookNotePresenter2;
import com.valviria.zdbooklibrary.mvp.view.BookNoteNewView;
import com.valviria.zdbooklibrary.ui.event.BookMarkToOpenBookEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookMarkNewFragment extends BaseFragment implements BookNoteNewView, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private StateLayout mStateLayout;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private RecyclerView mRecyclerView;

    /**
     * These defaults stay only when no arguments were set; onCreate replaces them with the bundle
     * values.
     */
    private int mUserId = 0;
    private long mBookId = 0;
    private String mBookName = "";

    private BookNotePresenter2 presenter;

    /**
     * Writes the keys that onCreate reads back, so the values survive the framework recreating the
     * fragment.
     */
    public static BookMarkNewFragment newInstance(int userId, long bookId, String bookName) {
        BookMarkNewFragment bookMarkFragment = new BookMarkNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putLong("bookId", bookId);
        bundle.putString("bookName", bookName);
        bookMarkFragment.setArguments(bundle);
        return bookMarkFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Each key must match newInstance; an absent int or long key yields 0.
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
            mBookId = bundle.getLong("bookId");
            mBookName = bundle.getString("bookName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_has_swipe_refresh, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so bookMarkToOpenBookEvent receives nothing
        // once the view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView) {
        // Registers again each time the view is created, matching the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        mStateLayout = (StateLayout) rootView.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) rootView.findViewById(R.id.title_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // Used as both padding and margin, so items end up two spaces from the frame edge; 8px of
        // each gives 16px.
        int space = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);

        mRecyclerView.setBackgroundResource(R.drawable.bg_1);
        mRecyclerView.setPadding(space, space, space, space);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置上下左右边距
        lp.leftMargin = space;
        lp.rightMargin = space;
        lp.topMargin = space;
        lp.bottomMargin = space;
        mRecyclerView.setLayoutParams(lp);

        // The shared layout includes a toolbar that this child screen hides.
        mToolbar.setVisibility(View.GONE);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Built after all view fields are bound, because its callbacks use them.
        presenter = new BookNotePresenter2(_mActivity, this);
        presenter.getBookMark(mUserId, mBookId);
    }

    @Subscribe
    public void bookMarkToOpenBookEvent(BookMarkToOpenBookEvent event) {
        // The position from the event is sent along with this fragment's user, book and name so
        // the presenter can locate the bookmark and open the book there.
        int position = event.position;
        presenter.openBookByBookMark(_mActivity, mUserId, mBookId, mBookName, position);
    }

    @Override
    public void showLoadingView() {
        mStateLayout.showLoadingView();
    }

    @Override
    public void showContentView() {
        mStateLayout.showContentView();
    }

    @Override
    public void showErrorView() {
        mStateLayout.showErrorView();
    }


    @Override
    public void showDialog(String msg) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // A span count of 1 gives a single column of bookmark rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * Made on first show and set to null on hide, so a show after a hide creates a new dialog that
     * cannot be cancelled, while back-to-back shows reuse it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onRefreshFinish() {
        // Ends the spinner left running by the pull gesture.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Uses the same user and book ids as the first load, so a refresh fetches the same
        // bookmark set again.
        presenter.getBookMark(mUserId, mBookId);
    }
}
