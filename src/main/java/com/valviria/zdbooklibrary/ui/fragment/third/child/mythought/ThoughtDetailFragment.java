/*
 * Shows a single book thought with its replies in a pull-to-refresh list and handles the actions
 * raised from that list. onCreate reads the launch arguments and the locally stored thought.
 * initView builds the list, registers with EventBus and asks ThoughtDetailPresenter for data,
 * which comes back through onSuccess or onFail. The @Subscribe handlers react to events posted for
 * the list's items (reply, like, delete, report, reply popup) and then cancel delivery so
 * lower-priority subscribers do not also act on them. All handlers share mItems, and every
 * position carried by an event is an index into it.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.mythought;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.ThoughtReply;
import com.valviria.booklibrarymvp.model.db.DBBookThoughtUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.reader.utils.ReaderDialogUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.ThoughtDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtReplyRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.DeleteBookThoughtEventSuccess;
import org.geometerplus.android.fbreader.valviria.ui.event.ReplyOnClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReportClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.ReplyThoughtFragment;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookThoughtsProvider;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements BaseView so the presenter can report the load result through onSuccess and onFail.
 */
public class ThoughtDetailFragment extends BaseBackFragment implements BaseView, SwipeRefreshLayout.OnRefreshListener {

    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTitleTextView;
    private Toolbar mToolbar;
    /**
     * This exact list is handed to MultiTypeAdapter, so any change to it must be followed by
     * notifyDataSetChanged; after a successful load it holds at most one BookThought.
     */
    private List<Object> mItems = new ArrayList<>();
    private MultiTypeAdapter mMultiTypeAdapter;

    private ThoughtDetailPresenter mPersenter;
    /**
     * The zero and empty defaults stay in place when the fragment is created without arguments.
     */
    private int mUserId = 0;
    private int mThoughtId = 0;
    private String mBookName = "";
    private String mChapterName = "";
    private long mBookId = 0;
    /**
     * Starts as the locally stored record from onCreate and is replaced by the first thought of
     * each successful server load.
     */
    private BookThought mBookThought;

    public static final int COMPLAIN_TYPE_SHEQING = 1;//涉黄
    public static final int COMPLAIN_TYPE_QIZHA = 2;//欺诈
    public static final int COMPLAIN_TYPE_AD = 3;//广告
    public static final int COMPLAIN_TYPE_FANDONG = 4;//反动
    public static final int COMPLAIN_TYPE_OTHER = 5;//其他

    /**
     * Depth types passed to makeComplainPopupWindow: COMMENT is used when a whole thought is
     * reported, and REPLY is used when a single reply is reported.
     */
    public static final int COMPLAIN_DEPTH_TYPE_COMMENT = 1;//评论
    public static final int COMPLAIN_DEPTH_TYPE_OPINION = 2;//观点
    public static final int COMPLAIN_DEPTH_TYPE_REPLY = 3;//回复


    /**
     * The bundle keys must match the ones read in onCreate; the bookId given here is overridden
     * whenever a local record exists for thoughtId.
     */
    public static ThoughtDetailFragment newInstance(int userId, long bookId, int thoughtId, String bookName) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("thoughtId", thoughtId);
        args.putString("bookName", bookName);
        args.putLong("bookId", bookId);
        ThoughtDetailFragment fragment = new ThoughtDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
            mThoughtId = bundle.getInt("thoughtId");
            mBookName = bundle.getString("bookName");
            mBookId = bundle.getLong("bookId");
            // When a local record is found, its bookId replaces the argument and its chapter fills
            // mChapterName for the reply screen; otherwise mChapterName stays empty.
            mBookThought = DBBookThoughtUtil.getInstance().queryByThoughtId(mThoughtId);
            if (mBookThought != null) {
                mBookId = mBookThought.bookId;
                mChapterName = mBookThought.chapter;
            }
        }
        // Must exist before onCreateView, because initView starts the first load through it.
        mPersenter = new ThoughtDetailPresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must supply stateLayout, recyclerView, toolbar, title_tv and
        // swipeRefreshLayout, because initView casts each of these without a null check.
        View view = inflater.inflate(R.layout.common_has_swipe_refresh, container, false);

        initView(view);
        return view;
    }

    @Override
    public void onSuccess(String result) {
        // Stops the pull-to-refresh spinner and replaces the loading view shown by initView.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mStateLayout.showContentView();
        // The result is parsed as a JSON array of thoughts and only the first element is used; its
        // bookName and bookId are overwritten with this fragment's values.
        List<BookThought> list = CollectionUtil.asList(JsonUtil.fromJson(result, BookThought[].class));
        // The list is cleared before the size check, so an empty or unparseable response leaves
        // the list empty.
        mItems.clear();
        if (list != null && list.size() > 0) {
            mBookThought = list.get(0);
            mBookThought.bookName = mBookName;
            mBookThought.bookId = mBookId;
            mItems.add(mBookThought);
        }
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int errorCode, String result) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The previous items stay visible and the server message is shown as a toast.
        mStateLayout.showContentView();
        ToastUtil.showToast(result);
    }

    @Override
    public void onRefresh() {
        // Sends the same request as the first load, using mBookId as onCreate may have replaced
        // it.
        mPersenter.loadAllData(mUserId, mBookId, mThoughtId);
    }

    private void initView(View view) {
        // Registration is tied to the view's lifetime and paired with unregister in onDestroyView,
        // because the handlers use views created here.
        EventBus.getDefault().register(this);
        mStateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView.setBackgroundResource(R.drawable.bg_1);

        // One dimension sets both the padding and the margins on all four sides.
        int size = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);

        mRecyclerView.setPadding(0, size, 0, size);

        // FrameLayout.LayoutParams relies on the RecyclerView's parent in the inflated layout
        // being a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = size;
        params.rightMargin = size;
        params.topMargin = size;
        params.bottomMargin = size;
        mRecyclerView.setLayoutParams(params);

        mTitleTextView.setText(mBookName);
        initToolbarNav(mToolbar);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        // Only BookThought is registered with the adapter, so mItems may hold nothing but
        // BookThought objects.
        mMultiTypeAdapter.register(BookThought.class, new BookThoughtsProvider(0));
        // A one-column grid lays items out as a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // The loading view stays until the presenter calls onSuccess or onFail.
        mStateLayout.showLoadingView();
        mPersenter.loadAllData(mUserId, mBookId, mThoughtId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers to higher priorities first, and cancelEventDelivery stops this event from
     * reaching subscribers with a priority below 3.
     */
    @Subscribe(priority = 3)
    public void BookThoughtonClick(BookThoughtEvent event) {
        Log.d("thought", "Thought Detail Fragment");
        long thoughtId = event.thoughtId;

        long replyId = event.replyId;
        String sendName = event.sendName;
        // Opens the reply screen using the thought and reply ids, the sender name and the
        // paragraph and chapter indexes carried by the event.
        start(ReplyThoughtFragment.newInstance(mUserId, mBookId, mBookName, mChapterName, 1, thoughtId, replyId, sendName, event.paragraphIndex, event.chapterIndex, -1));
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 3)
    public void bookThoughtReplyRefresh(BookThoughtReplyRefreshEvent event) {
        Log.d("reader", "ThoughtDetailFragment bookThoughtReplyRefresh");
        // Clears any running spinner and then reloads the thought so that a new reply appears.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        onRefresh();
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 3)
    public void bookThoughtsLikeEvent(BookThoughtsLikeEvent event) {
        long serverThoughtId = event.thoughtId;
        int likeType = event.likeType;
        int objectType = event.objectType;
        // The like is only sent to the server and both callbacks are empty, so the list is not
        // redrawn here; the server id is narrowed from long to int.
        Util.likeObject(mUserId, (int) serverThoughtId, likeType, objectType, new BaseView() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(int errorCode, String result) {
            }
        });
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 3)
    public void bookThoughtDeleteEvent(BookThoughtDeleteEvent event) {
        final int position = event.position;
        // event.position indexes mItems, and the thought's server id is read now, before the
        // confirmation dialog is shown.
        final long thoughtId = ((BookThought) mItems.get(position)).serverThoughtId;
        new AlertDialog.Builder(_mActivity).setMessage("确认删除吗？").setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog("加载中……");
                Util.deleteThought(mUserId, thoughtId, new BaseView() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgressDialog();
                        mItems.remove(position);
                        if (mMultiTypeAdapter != null) {
                            mMultiTypeAdapter.notifyDataSetChanged();
                        }
                        // After the thought is removed from the list, its server id is broadcast
                        // so other subscribers can drop it as well.
                        EventBus.getDefault().post(new DeleteBookThoughtEventSuccess(thoughtId));
                    }

                    @Override
                    public void onFail(int errorCode, String result) {
                        hideProgressDialog();
                        ToastUtil.showToast(result);
                    }
                });
            }
        }).create().show();
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 3)
    public void showPopupWindow(ReplyOnClickEvent event) {
        final long replyId = event.replyId;
        final String replyContent = event.replyContent;
        final long thoughtId = event.thoughtId;
        final String sendName = event.sendName;
        final int sendId = event.sendId;

        // parentPosition indexes the thought in mItems, and position indexes the reply within that
        // thought's thoughtReplies.
        int _position = event.parentPosition;
        int position = event.position;

        final int parentPosition = _position;

        View contentView = LayoutInflater.from(_mActivity).inflate(org.geometerplus.zlibrary.ui.android.R.layout.book_thought_reply_popup,
                null);
        LinearLayout copyLayout = (LinearLayout) contentView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.copy_ll);
        LinearLayout replyLayout = (LinearLayout) contentView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.reply_ll);

        LinearLayout reportLayout = (LinearLayout) contentView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.report_ll);
        ImageView reportIcon = (ImageView) contentView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.report_iv);
        TextView reportText = (TextView) contentView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.report_tv);
        LinearLayout deleteLayout = (LinearLayout) contentView.findViewById(R.id.delete_ll);

        // The popup offers delete for the user's own replies and report for replies from anyone
        // else.
        if (sendId == mUserId) {
            deleteLayout.setVisibility(View.VISIBLE);
            reportLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.VISIBLE);
        }

        // The popup is a fixed 600 by 180 pixels and focusable, so a touch outside it dismisses
        // it.
        final PopupWindow popupWindow = new PopupWindow(contentView, 600, 180, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(org.geometerplus.zlibrary.ui.android.R.drawable.bg_01));

        int[] location = new int[2];
        View view = event.view;
        view.getLocationOnScreen(location);

        // Uses screen coordinates to put the popup's left edge at the view's left edge, with its
        // top one popup height above the view.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                (location[0]), location[1] - popupWindow.getHeight());

        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ClipboardManager cmb = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(replyContent);
                ToastUtil.showToast("复制成功");
            }
        });

        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Posts with the fragment's mThoughtId rather than event.thoughtId; the
                // BookThoughtonClick handler in this fragment receives it and opens the reply
                // screen.
                EventBus.getDefault().post(new BookThoughtEvent(mThoughtId, replyId, sendName, event.paragraphIndex, event.chapterIndex));
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                new AlertDialog.Builder(_mActivity).setMessage("确认删除吗？").setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The thought and the reply index are checked again at confirmation time,
                        // and nothing is deleted if the reply index is out of range.
                        Object object = mItems.get(parentPosition);
                        if (object instanceof BookThought) {
                            BookThought bookThought = (BookThought) object;
                            if (bookThought.thoughtReplies != null && bookThought.thoughtReplies.size() > position) {
                                ThoughtReply thoughtReply = bookThought.thoughtReplies.get(position);
                                showProgressDialog("加载中……");
                                Util.deleteThoughtReply(mUserId, thoughtReply.replyId, new BaseView() {
                                    @Override
                                    public void onSuccess(String result) {
                                        hideProgressDialog();
                                        // On success the thought is fetched from mItems again and
                                        // the reply is removed by the same index before the list
                                        // is redrawn.
                                        BookThought bookThought = (BookThought) mItems.get(parentPosition);
                                        bookThought.getThoughtReplies().remove(position);
                                        mMultiTypeAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String result) {
                                        hideProgressDialog();
                                        ToastUtil.showToast(result);
                                    }
                                });
                            }
                        }
                    }
                }).create().show();
            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Repeats the visibility rule, so a user cannot report their own reply.
                if (sendId == mUserId) {
                    return;
                }
                ReaderDialogUtil.makeComplainPopupWindow(_mActivity, mUserId, replyId, COMPLAIN_DEPTH_TYPE_REPLY, "举报成功");
            }
        });
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Priority 5 means this handler runs before the priority 3 handlers and before any
     * lower-priority subscriber.
     */
    @Subscribe(priority = 5)
    public void reportClickEvent(ReportClickEvent event) {
        // event.postion indexes mItems in the same way as the other event positions.
        showReportPopupWindow(event.postion);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * If the item at that position is not a BookThought, nothing happens; otherwise the whole
     * thought is reported by its server id.
     */
    public void showReportPopupWindow(int position) {
        Object object = mItems.get(position);
        if (object instanceof BookThought) {
            BookThought bookThought = (BookThought) object;
            ReaderDialogUtil.makeComplainPopupWindow(_mActivity, mUserId, bookThought.serverThoughtId, COMPLAIN_DEPTH_TYPE_COMMENT, "举报成功");
        }
    }

    /**
     * Shared by both delete flows and created only when first needed.
     */
    private ProgressDialog progressDialog;

    /**
     * An existing dialog is reused and only its message is changed; the dialog cannot be
     * cancelled, so it stays open until hideProgressDialog is called.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * The reference is cleared after dismissing, so the next showProgressDialog builds a new
     * dialog.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private PopupWindow reportPopupWindow;
}
