/*
 * Shows one user's table of contents for one book as a pull-to-refresh list, with
 * BookNotePresenter2 doing the loading and this fragment acting as its BookNoteNewView. onCreate
 * reads the arguments written by newInstance. initView then binds the views, registers with the
 * default EventBus and asks the presenter for the contents. The presenter reports back through the
 * state-layout, dialog, adapter and refresh callbacks. A pull repeats the load, and an
 * OpenBookByBookContentsEvent on the bus passes a position to the presenter to open the book
 * there.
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

import org.geometerplus.android.fbreader.valviria.ui.event.OpenBookByBookContentsEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookContentsNewFragment extends BaseFragment implements BookNoteNewView, SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private StateLayout mStateLayout;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private RecyclerView mRecyclerView;

    /**
     * These defaults of 0, 0 and an empty name stay only when the fragment has no arguments;
     * onCreate otherwise overwrites all three.
     */
    private int mUserId = 0;//用户id
    private long mBookId = 0;//图书id
    private String mBookName = "";//图书名称

    private BookNotePresenter2 presenter;

    /**
     * Stores the values under the same keys onCreate reads, so they come back when the framework
     * recreates the fragment from its arguments.
     */
    public static BookContentsNewFragment newInstance(int userId, long bookId, String bookName) {
        BookContentsNewFragment fragment = new BookContentsNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putLong("bookId", bookId);
        bundle.putString("bookName", bookName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys must match newInstance exactly; a missing int or long key reads back as 0.
        Bundle bundle = getArguments();
        if(bundle != null) {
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
        // Undoes the register call in initView, so bookContentsOpenBook stops receiving events
        // once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView) {
        // Registering on each view creation and unregistering in onDestroyView keeps the two calls
        // paired when the view is rebuilt.
        EventBus.getDefault().register(this);

        mStateLayout = (StateLayout) rootView.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) rootView.findViewById(R.id.title_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // The same size is used for both inner padding and outer margin, so items sit two spaces
        // from the frame edge; with 8px, that is 8 margin plus 8 padding, 16px.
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

        // Created only after every view field is bound, because the callbacks it drives use those
        // fields.
        presenter = new BookNotePresenter2(_mActivity, this);
        presenter.getBookContents(mUserId, mBookId);
    }

    /**
     * The event's position is combined with this fragment's user, book and name so the presenter
     * can open the book at that contents entry.
     */
    @Subscribe
    public void bookContentsOpenBook(OpenBookByBookContentsEvent event) {
        int position = event.position;
        presenter.openBookByBookContents(_mActivity, mUserId, mBookId, mBookName, position);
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
     * Created on first show and set to null on hide. A show after a hide builds a fresh dialog
     * that cannot be cancelled. Repeated shows without a hide reuse one dialog and only change its
     * message.
     */
    private ProgressDialog progressDialog;

    @Override
    public void showProgressDialog(String msg) {
        if(progressDialog == null) {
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
        // A span count of 1 lays the items out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void hideProgressDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onRefreshFinish() {
        // Stops the spinner started by the pull gesture; onRefresh does not clear it itself.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Reloads with the same user and book ids as the first load in initView.
        presenter.getBookContents(mUserId, mBookId);
    }
}
