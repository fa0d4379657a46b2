/*
 * Shows the user's own thoughts on one book as a pull-to-refresh list, and handles like, delete
 * and report actions that arrive over EventBus. The user id, book id and book name come from the
 * arguments. initView registers with EventBus, sets up the list and asks BookThoughtPresenter for
 * data, which comes back through onSuccess or onFail. Delete and report events carry a position
 * that is used directly as an index into mItems. The fragment is registered from initView until
 * onDestroyView, so it only receives events while its view exists.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.mythought;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.reader.utils.ReaderDialogUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.BookThoughtPresenter;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookThoughtProvider;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.DeleteBookThoughtEventSuccess;
import org.geometerplus.android.fbreader.valviria.ui.event.ReportClickEvent;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 书籍的想法
 */
public class BookThoughtFragment extends BaseBackFragment implements BaseView, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private StateLayout mStateLayout;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The backing list shared with the adapter. It is cleared and refilled in place and never
     * reassigned, so the adapter always sees the same list object.
     */
    private List<Object> mItems = new ArrayList<>();
    private MultiTypeAdapter mMultiTypeAdapter;
    private BookThoughtPresenter mPresenter;
    private int mUserId;
    /**
     * Default used when no arguments are given. It is also copied into each loaded thought, and
     * the title shows it.
     */
    private String mBookName = "";
    private long mBookId = 0L;
    private Book mBook;
    //举报pop
    private PopupWindow reportPopupWindow;

    /**
     * Created on first show and set to null on hide, so each show after a hide builds a new
     * dialog.
     */
    private ProgressDialog progressDialog;


    public static BookThoughtFragment newInstance(int userId, long bookId, String bookName) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putLong("bookId", bookId);
        bundle.putString("bookName", bookName);
        BookThoughtFragment fragment = new BookThoughtFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
            mBookId = bundle.getLong("bookId");
            mBookName = bundle.getString("bookName");
            mBook = DbBookUtil.getInstance().queryBy(mBookId);
        }
        // Created even without arguments, so onRefresh and the first load in initView always have
        // a presenter.
        mPresenter = new BookThoughtPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_has_swipe_refresh, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onRefresh() {
        // Reloads everything for this user and book. onSuccess then replaces the whole list.
        mPresenter.loadAllData(mUserId, mBookId);
    }

    @Override
    public void onSuccess(String s) {
        // Stops the pull-to-refresh spinner, whether the load came from a swipe or from initView.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mStateLayout.showContentView();
        // The response is a JSON array of thoughts. Only entries with ownThought equal to 1 are
        // kept, and each kept entry gets this fragment's book name and id. For example, three
        // entries of which two have ownThought 1 give two rows. An empty result still shows the
        // content view, just with no rows.
        List<BookThought> tempList = CollectionUtil.asList(JsonUtil.fromJson(s, BookThought[].class));
        mItems.clear();
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); i++) {
                BookThought bookThought = tempList.get(i);
                if (bookThought.ownThought == 1) {
                    bookThought.bookName = mBookName;
                    bookThought.bookId = mBookId;
                    mItems.add(bookThought);
                }

            }
        }
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int errorCode, String message) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The error view replaces the list, and the server's message is shown as a toast.
        mStateLayout.showErrorView();
        ToastUtil.showToast(message);
    }

    private void initView(View view) {
        // Registration here is undone in onDestroyView, so subscriptions last exactly as long as
        // the view.
        EventBus.getDefault().register(this);
        mStateLayout = view.findViewById(R.id.stateLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mToolbar = view.findViewById(R.id.toolbar);
        mTitleTextView = view.findViewById(R.id.title_tv);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        mRecyclerView.setBackgroundResource(R.drawable.bg_1);
        // One spacing size pads the list at the top and bottom and also sets its margins on all
        // four sides.
        int recycleViewSize = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        mRecyclerView.setPadding(0, recycleViewSize, 0, recycleViewSize);
        FrameLayout.LayoutParams tempParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempParams.leftMargin = recycleViewSize;
        tempParams.rightMargin = recycleViewSize;
        tempParams.topMargin = recycleViewSize;
        tempParams.bottomMargin = recycleViewSize;
        mRecyclerView.setLayoutParams(tempParams);

        mTitleTextView.setText(mBookName);
        initToolbarNav(mToolbar);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(BookThought.class, new BookThoughtProvider());
        // A grid with a single span lays the rows out as one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);

        // Shows the loading view first. onSuccess or onFail replaces it with the content or error
        // view.
        mStateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId, mBookId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点赞
     *
     * @param bookThoughtsLikeEvent 回调，实现想法的点赞
     */
    @Subscribe
    public void bookThoughtsLikeEvent(BookThoughtsLikeEvent bookThoughtsLikeEvent) {
        // Forwards the like with the event's operation and object type, narrowing the long thought
        // id with an int cast. Both callbacks are empty, so neither success nor failure changes
        // this list.
        long likeObjectId = bookThoughtsLikeEvent.thoughtId;
        int operation = bookThoughtsLikeEvent.likeType;
        int objectType = bookThoughtsLikeEvent.objectType;

        Util.likeObject(mUserId, (int) likeObjectId, operation, objectType, new BaseView() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFail(int errorCode, String message) {

            }
        });
    }

    @Subscribe
    public void bookThoughtDeleteEvent(BookThoughtDeleteEvent bookThoughtDeleteEvent) {
        // The item is captured now, so the list may change before the user confirms.
        int position = bookThoughtDeleteEvent.position;
        final Object item = mItems.get(position);
        // The delete request starts only after the positive button. The negative button just
        // closes the dialog.
        new AlertDialog.Builder(_mActivity).setMessage("确认删除吗？").setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only BookThought rows can be deleted. For any other item, confirming does
                // nothing.
                if (item instanceof BookThought) {
                    final BookThought bookThought = (BookThought) item;
                    showProgressDialog("正在加载……");
                    Util.deleteThought(mUserId, bookThought.serverThoughtId, new BaseView() {
                        @Override
                        public void onSuccess(String s) {
                            hideProgressDialog();
                            // The row is removed only after the server confirms the delete. The
                            // same item is removed that was read before the request.
                            mItems.remove(bookThought);
                            if (mMultiTypeAdapter != null) {
                                mMultiTypeAdapter.notifyDataSetChanged();
                            }
                            // This fragment also subscribes to this event, so a delete is followed
                            // by a full reload from the server. MyThoughtFragment, which
                            // subscribes too, reloads its book list as well.
                            EventBus.getDefault().post(new DeleteBookThoughtEventSuccess(bookThought.serverThoughtId));
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            hideProgressDialog();
                            ToastUtil.showToast(message);
                        }
                    });
                }

            }
        }).create().show();
    }

    @Subscribe
    public void deleteBookThoughtEventSuccess(DeleteBookThoughtEventSuccess deleteBookThoughtEventSuccess) {
        // Reloads on every successful thought deletion, including the ones this fragment posts
        // itself.
        mPresenter.loadAllData(mUserId, mBookId);
    }

    /**
     * Runs before subscribers with default priority, then cancels the event, so subscribers with
     * lower priority never receive this report click.
     */
    @Subscribe(priority = 4)//优先级比较高
    public void reportClickEvent(ReportClickEvent reportClickEvent) {
        showReportPopupWindow(reportClickEvent.postion);
        EventBus.getDefault().cancelEventDelivery(reportClickEvent);
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            // The dialog is not dismissed by a back press or by a touch outside it. Only
            // hideProgressDialog closes it.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 显示举报的弹出框
     */
    public void showReportPopupWindow(int position) {
        // position must be a valid index into mItems. Only BookThought rows open the complaint
        // popup, which is given the thought's server id.
        final Object item = mItems.get(position);
        if (item instanceof BookThought) {
            BookThought bookThought = (BookThought) item;
            ReaderDialogUtil.makeComplainPopupWindow(_mActivity, mUserId, bookThought.serverThoughtId, 1, "举报成功");

        }
    }
}
