/*
 * Shows a book's review list with a header giving the review count and the average score. The list
 * is loaded through BookContentsPresenter when the lazy fragment first loads, on pull-to-refresh,
 * on retry and after a WriteBookCommentEvent. The presenter answers through onSuccess, which
 * parses the JSON into BookComment items, rebuilds the shared mItems list that the
 * MultiTypeAdapter renders, and recomputes both header numbers. While its view exists, the
 * fragment is registered on the default EventBus and handles like, report and delete events; the
 * report and delete handlers run at priority 3 and cancel further delivery.
 */
package org.geometerplus.android.fbreader.zhidu.ui.fragment.thought;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookComment;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseLazyFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.DialogUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.BookCommentsDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReportClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.StartFragmentEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.WriteBookCommentEvent;
import org.geometerplus.android.fbreader.zhidu.ui.presenter.BookContentsPresenter;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookCommentProvider;
import org.geometerplus.android.fbreader.zhidu.ui.view.BookCommentView;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.WriteCommentFragment;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 书评列表页面
 *
 */

public class BookCommentsFragment extends BaseLazyFragment implements
        BookCommentView, SwipeRefreshLayout.OnRefreshListener, StateLayout.RetryListener {

    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Shared by reference with mMultiTypeAdapter, so changes show only after notifyDataSetChanged.
     */
    private List<Object> mItems = new ArrayList<>();
    private BookContentsPresenter mPresenter;
    private int mUserId;
    private String mBookName = ""; //整本书关联的书名
    private long mBookId = 0;
    private int mParagraphIndex = 0; //段落index，默认为 0
    private TextView tvCommentCount;
    private TextView tvCommentScore;
    /**
     * Both start at zero, so the header reads 0.0 and 0 before the first response arrives.
     */
    private int mCommentCount = 0;
    private float mCommentScore = 0.0f;
    private LinearLayout llWriteComment;
    private PopupWindow reportPopupWindow;
    private RelativeLayout comment_header_container;

    public BookCommentsFragment() {
    }

    /**
     * Values travel in the arguments Bundle so onCreate can read them again when the system
     * recreates the fragment.
     */
    public static BookCommentsFragment newInstance(int userId, long bookId,
                                                   String bookName) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("bookId", bookId);
        args.putString("bookName", bookName);
        BookCommentsFragment fragment = new BookCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt("userId", 0);
            mBookId = args.getLong("bookId", 0);
            // getString without a default leaves mBookName null when the key is absent, replacing
            // the empty default.
            mBookName = args.getString("bookName");
            mParagraphIndex = args.getInt("paragraphIndex", 0);
        }
        // The presenter reports results back through this fragment's BookCommentView callbacks.
        mPresenter = new BookContentsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_comment, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void initLazyView(Bundle savedInstanceState) {
        // The loading view stays until onSuccess switches to content or onFail switches to the
        // error view.
        mStateLayout.showLoadingView();
        //获取书评列表信息
        mPresenter.getBookComment(mUserId, mBookId);
    }

    /**
     * 初始化控件
     *
     * @param view
     */

    private void initView(View view) {
        // Paired with unregister in onDestroyView, so each created view registers exactly once and
        // events are handled only while the view exists.
        EventBus.getDefault().register(this);
        comment_header_container = (RelativeLayout) view.findViewById(R.id.comment_header_container);
        mStateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        tvCommentCount = (TextView) view.findViewById(R.id.thought_count_tv);
        llWriteComment = (LinearLayout) view.findViewById(R.id.write_comment_ll);
        tvCommentScore = (TextView) view.findViewById(R.id.comment_score_tv);
        // The pattern "0.0" keeps one decimal; for example, 3.666 shows as 3.7 and 0 shows as 0.0.
        DecimalFormat df = new DecimalFormat("0.0");
        tvCommentScore.setText(df.format(mCommentScore) + "分");
        tvCommentCount.setText("共" + mCommentCount + "条");
        // One dimension sets the list's top and bottom padding and its left and right margins, so
        // spacing is even on all sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.folder_padding);
        mRecyclerView.setPadding(0, padding, 0, padding);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        mRecyclerView.setLayoutParams(layoutParams);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(BookComment.class, new BookCommentProvider());
        // A span count of 1 lays the reviews out in a single column.
        final GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);

        //写书评按钮点击事件
        llWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trailing zero and empty arguments open the writer without an existing
                // review. The fragment is started by whichever subscriber handles
                // StartFragmentEvent.
                WriteCommentFragment fragment = WriteCommentFragment.newInstance(mUserId, mBookId,
                        mBookName, 0, "", 0.00f);
                EventBus.getDefault().post(new StartFragmentEvent(fragment));
            }
        });
        mStateLayout.setRetryListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String info) {
        // Stops the spinner started by a pull or by writeBookCommentEvent.
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
        comment_header_container.setVisibility(View.VISIBLE);

        mStateLayout.showContentView();
        BookComment[] bookComments = JsonUtil.fromJson(info, BookComment[].class);
        List<BookComment> bookCommentList = CollectionUtil.asList(bookComments);
        // When the parsed list is null or empty, the items are cleared and the score is 0. The
        // count below is taken from mItems, not from the response.
        mItems.clear();
        mCommentScore = 0.0f;
        if (bookCommentList != null && bookCommentList.size() > 0) {
            for (BookComment bookComment : bookCommentList) {
                bookComment.bookName = mBookName;
                // Example: scores 4, 5 and 3 sum to 12, and dividing by 3 gives 4.0.
                mCommentScore += bookComment.score;
                mItems.add(bookComment);
            }
            mCommentScore = mCommentScore / bookCommentList.size();
        }
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
        mCommentCount = mItems.size();
        if (tvCommentCount != null) {
            tvCommentCount.setText("共" + mCommentCount + "条");
        }
        if (tvCommentScore != null) {
            DecimalFormat df = new DecimalFormat("0.0");
            tvCommentScore.setText(df.format(mCommentScore) + "分");
        }
    }

    @Override
    public void onFail(int status, String errorMsg) {
        // Hiding the header on failure keeps stale count and score text out of view behind the
        // error state.
        comment_header_container.setVisibility(View.GONE);
        mStateLayout.showErrorView();
    }

    @Override
    public void onDeleteCommentSuccess(String info) {
    }

    @Override
    public void onDeleteCommentFailed(int status, String errorMsg) {
        // On failure only a toast is shown; the removed row comes back only when the list is next
        // loaded.
        ToastUtil.showToast(errorMsg);
    }

    @Override
    public void onRefresh() {
        // Also reached through writeBookCommentEvent; the result arrives through onSuccess or
        // onFail.
        mPresenter.getBookComment(mUserId, mBookId);
    }


    @Subscribe
    public void writeBookCommentEvent(WriteBookCommentEvent event) {
        // The spinner is turned on so the reload after writing a review is visible; onSuccess
        // turns it off.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }


    @Subscribe
    public void bookThoughtsLikeEvent(BookThoughtsLikeEvent event) {
        final int thoughtId = (int) event.thoughtId;
        final int like = event.likeType;
        final int objectType = event.objectType;
        if (objectType != 1) return; // 1 is a comment's like; the thoughts tab sends a thought's (2)
        // The callbacks are empty, so the list and the like counts are not reloaded after a like.
        Util.likeObject(mUserId, thoughtId, like, objectType, new BaseView() {
            @Override
            public void onSuccess(String info) {
            }

            @Override
            public void onFail(int status, String errorMsg) {
            }
        });
    }


    /**
     * 举报对话框
     *
     * @param reportEvent
     */

    @Subscribe(priority = 3)
    public void reportClickEvent(ReportClickEvent reportEvent) {
        int position = reportEvent.postion;
        showReportPopupWindow(position);
        // Cancelling keeps lower-priority subscribers from also handling the same report. EventBus
        // allows this only inside a handler running on the posting thread.
        EventBus.getDefault().cancelEventDelivery(reportEvent);
    }


    /**
     * 删除书评
     * @param bookCommentsDeleteEvent
     */

    @Subscribe(priority = 3)
    public void bookCommentsDeleteEvent(BookCommentsDeleteEvent bookCommentsDeleteEvent) {
        final int position = bookCommentsDeleteEvent.position;
        // The id goes into a field so the positive-button callback can read it later; it is set
        // only when the item is a BookComment.
        if (mItems.get(position) instanceof BookComment) {
            commentId = ((BookComment) mItems.get(position)).id;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity)
                .setMessage("确定删除吗？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The row is removed at the position captured when the event arrived, and
                        // the list is updated locally before the server call.
                        mItems.remove(position);
                        mCommentCount = mItems.size();
                        if (tvCommentCount != null) {
                            tvCommentCount.setText("共" + mCommentCount + "条");
                        }
                        if (mMultiTypeAdapter != null) {
                            mMultiTypeAdapter.notifyDataSetChanged();
                        }
                        // A zero id skips the server request, so only the local removal happens.
                        if (commentId != 0) {
                            mPresenter.deleteBookComment(mUserId, commentId);
                        }

                    }
                });
        builder.create();
        builder.show();
        EventBus.getDefault().cancelEventDelivery(bookCommentsDeleteEvent);
    }


    /**
     * Holds the id picked by the latest delete event until the user confirms; 0 means no server
     * delete is sent.
     */
    int commentId = 0;

    /**
     * 举报对话框
     *
     * @param position
     */
    public void showReportPopupWindow(int position) {
        // Only BookComment items open the complaint popup. Each option sends object type 2 with
        // its own complaint number, 1 to 5, and the same notice text.
        Object mObject = mItems.get(position);
        if (mObject instanceof BookComment) {
            final BookComment bookComment = (BookComment) mObject;
            DialogUtil.makeComplainPopupWindow(getActivity(),
                    new DialogUtil.ComplainPopupListener() {
                        @Override
                        public void SheQingClicked() {
                            Util.complainObjectSimple(mUserId, bookComment.id,
                                    2, 1, "已举报");
                        }

                        @Override
                        public void QiZhaClicked() {
                            Util.complainObjectSimple(mUserId, bookComment.id,
                                    2, 2, "已举报");
                        }

                        @Override
                        public void ADClicked() {
                            Util.complainObjectSimple(mUserId, bookComment.id,
                                    2, 3, "已举报");
                        }

                        @Override
                        public void FDClicked() {
                            Util.complainObjectSimple(mUserId, bookComment.id,
                                    2, 4, "已举报");
                        }

                        @Override
                        public void OtherClicked() {
                            Util.complainObjectSimple(mUserId, bookComment.id,
                                    2, 5, "已举报");
                        }

                        @Override
                        public void CancelClicked() {

                        }
                    });
        }
    }

    /**
     * Nulling the field after dismiss makes a second call a no-op.
     */
    public void hideReportPopupWindow() {
        if (reportPopupWindow != null) {
            reportPopupWindow.dismiss();
            reportPopupWindow = null;
        }
    }

    /**
     * 举报
     *
     * @param userId
     * @param position
     * @param objectType
     * @param complainType
     */
    public void doReportReply(int userId, int position,
                              int objectType, int complainType) {
        // Unlike showReportPopupWindow, the caller supplies the object and complaint types, and
        // the result is shown as a toast.
        Object itemObject = mItems.get(position);
        if (itemObject instanceof BookComment) {
            BookComment bookComment = (BookComment) itemObject;
            Util.complainObject(userId, bookComment.id, objectType, complainType, new BaseView() {
                @Override
                public void onSuccess(String info) {
                    ToastUtil.showToast("举报成功");
                }

                @Override
                public void onFail(int status, String errorMsg) {
                    ToastUtil.showToast(errorMsg);
                }
            });
        }
    }


    @Override
    public void TryToLoadContent() {
        // The retry action from the error view shows loading again and repeats the same request as
        // initLazyView.
        mStateLayout.showLoadingView();
        mPresenter.getBookComment(mUserId, mBookId);
    }


}
