/*
 * Shows one user's notes for one book as a pull-to-refresh list, with BookNotePresenter2 loading
 * them and reporting back through this fragment's BookNoteNewView callbacks. onCreate reads the
 * arguments written by newInstance. initView binds the views, registers on the default EventBus
 * and starts the first note load, and a pull repeats it. Two bus events carry a list position:
 * DeleteBookNoteEvent asks the presenter to delete that note, and BookNoteToOpenBookEvent asks it
 * to open the book at that note. Both handlers depend on the registration made in initView and
 * removed in onDestroyView.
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
import com.valviria.zdbooklibrary.ui.event.BookNoteToOpenBookEvent;
import com.valviria.zdbooklibrary.ui.event.DeleteBookNoteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookNoteNewFragment extends BaseFragment implements BookNoteNewView, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private StateLayout mStateLayout;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private RecyclerView mRecyclerView;

    /**
     * These defaults are kept only when the fragment has no arguments; onCreate overwrites them
     * from the bundle otherwise.
     */
    private int mUserId = 0;
    private long mBookId = 0;
    private String mBookName = "";

    private BookNotePresenter2 presenter;

    /**
     * Stores the values under the keys onCreate reads, so they are available again after the
     * framework recreates the fragment.
     */
    public static BookNoteNewFragment newInstance(int userId, long bookId, String bookName) {
        BookNoteNewFragment bookNoteFragment = new BookNoteNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putLong("bookId", bookId);
        bundle.putString("bookName", bookName);
        bookNoteFragment.setArguments(bundle);
        return bookNoteFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Key names must match newInstance; a missing int or long key reads as 0.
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
        // Matches the register call in initView, so neither event handler fires after the view is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView) {
        // Registration is repeated on each view creation and undone in onDestroyView, keeping the
        // calls paired.
        EventBus.getDefault().register(this);

        mStateLayout = (StateLayout) rootView.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) rootView.findViewById(R.id.title_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // Applied as both padding and margin, so notes sit two spaces in from the frame edge; 8px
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

        mToolbar.setVisibility(View.GONE);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Created after every view field is bound, since its callbacks use those fields.
        presenter = new BookNotePresenter2(_mActivity, this);
        presenter.getBookNote(mUserId, mBookId);
    }

    @Subscribe(priority = 1)//设置Subscribe的优先级（优先级高先通知）
    public void DeleteBookNote(DeleteBookNoteEvent event) {
        int position = event.position;
        presenter.deleteBookNote(mUserId, position);
    }

    @Subscribe
    public void bookNoteToOpenBookEvent(BookNoteToOpenBookEvent event) {
        // Sends the position with this fragment's user, book and name so the presenter can open
        // the book at the selected note.
        int position = event.position;
        presenter.openBookByBookNote(_mActivity, mUserId, mBookId, mBookName, position);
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

    /**
     * Created on first show and set to null on hide. A show after a hide builds a new dialog that
     * cannot be cancelled, while consecutive shows reuse one and replace its message.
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
    public void showDialog(String msg) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // A span count of 1 gives a single column of note rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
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
        // Stops the spinner started by the pull; onRefresh leaves it running.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Reloads with the same ids as initView, so the list reflects any notes deleted since the
        // last load.
        presenter.getBookNote(mUserId, mBookId);
    }
}
