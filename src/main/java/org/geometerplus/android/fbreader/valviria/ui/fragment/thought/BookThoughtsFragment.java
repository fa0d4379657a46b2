/*
 * Shows the thoughts posted on one chapter of one book as a refreshable list and handles the
 * actions raised from its rows over EventBus: opening a reply screen, liking, deleting, reporting,
 * and a copy, reply, delete or report popup for single replies. onCreate reads the ids from the
 * arguments and builds BookThoughtsPresenter with this fragment as its BaseView. initView then
 * issues the first request, and responses come back through onSuccess or onFail. mItems is the
 * list the MultiTypeAdapter was built on, so each change is made to it in place and followed by a
 * notify call. mThoughtCount feeds the header "共N条". The fragment is registered on EventBus from
 * initView until onDestroyView.
 */
package org.geometerplus.android.fbreader.valviria.ui.fragment.thought;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.reader.utils.ReaderDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.BookDetailFragmentRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtReplyRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.PDFBookThoughtUploadSuccessEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReplyOnClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReportClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.StartFragmentEvent;
import org.geometerplus.android.fbreader.valviria.ui.presenter.BookThoughtsPresenter;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookThoughtsProvider;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookThoughtsFragment extends BaseBackFragment implements BaseView, SwipeRefreshLayout.OnRefreshListener, StateLayout.RetryListener {

    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BookThoughtsPresenter mPresenter;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Holds only BookThought objects in this class, each carrying its replies nested inside it
     * rather than as separate rows.
     */
    private List<Object> mItems = new ArrayList<>();
    private int mUserId;
    private String mBookName = "";
    private long mBookId = 0;
    private int mChapterIndex = 0;
    private String mChapterName = "";
    /**
     * Set to the size of each loaded list and to the remaining size after a delete; it is also
     * passed to ReplyThoughtFragment.newInstance.
     */
    private int mThoughtCount = 0; //网络请求返回书评最大数
    private PopupWindow reportPopupWindow;
    private ProgressDialog progressDialog;
    private LinearLayout thought_header_container;
    private TextView tvChpater;
    private TextView tvThoughtCount;
    private FBReaderApp mFBReaderApp;

    public static BookThoughtsFragment newInstance(int userId,
                                                   long bookId, String bookName,
                                                   int chapterIndex, String chapterNum) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("bookId", bookId);
        args.putInt("chapterIndex",chapterIndex);
        // The chapter name is stored under the key "chapterNum", and onCreate reads that key into
        // mChapterName, so both sides must use the same key.
        args.putString("chapterNum",chapterNum);

        args.putString("bookName", bookName);

        BookThoughtsFragment fragment = new BookThoughtsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each numeric key falls back to 0 if it is absent; with no arguments at all, the
            // field initializers ("" and 0) remain.
            mUserId = bundle.getInt("userId", 0);
            mBookId = bundle.getLong("bookId", 0);
            mBookName = bundle.getString("bookName");
            mChapterIndex = bundle.getInt("chapterIndex",0);
            mChapterName = bundle.getString("chapterNum");
        }
        // The presenter is created here, before onCreateView, because initView uses it at once for
        // the first request.
        mPresenter = new BookThoughtsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_thoughts, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        EventBus.getDefault().register(this);
        thought_header_container = (LinearLayout) view.findViewById(R.id.thought_header_container);
        mStateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout =(SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        tvChpater =(TextView) view.findViewById(R.id.chapter_tv);
        tvThoughtCount =(TextView) view.findViewById(R.id.thought_count_tv);
        // The header is filled before any data arrives: chapter index 3 with name "X" shows
        // "第3章X", and the count reads "共0条" until onSuccess sets it.
        tvChpater.setText("第"+mChapterIndex+"章"+mChapterName);
        tvThoughtCount.setText("共"+mThoughtCount+"条");
        mFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
        // The list gets side margins of recycleView_space_size pixels and no top or bottom margin.
        int spaceSize = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        FrameLayout.LayoutParams recycleViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        recycleViewLayoutParams.leftMargin = spaceSize;
        recycleViewLayoutParams.rightMargin = spaceSize;
        recycleViewLayoutParams.topMargin = 0;
        recycleViewLayoutParams.bottomMargin = 0;
        mRecyclerView.setLayoutParams(recycleViewLayoutParams);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(BookThought.class, new BookThoughtsProvider(0));
        // A span count of 1 gives a single column, so rows stack as in a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity,1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // The loading view covers the list until onSuccess shows the content or onFail shows the
        // error view; the retry listener set afterwards leads back to TryToLoadContent.
        mStateLayout.showLoadingView();
        mPresenter.getBookChapterThouth(mUserId, mBookId, mChapterIndex);
        mStateLayout.setRetryListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String response) {
        // The first load, pull-to-refresh and retry all end here, so the spinner is stopped only
        // if one is running.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        thought_header_container.setVisibility(View.VISIBLE);
        mStateLayout.showContentView();
        // A null or empty result clears the list and sets the count to 0. A non-empty result
        // replaces the whole list.
        List<BookThought> thoughts = CollectionUtil.asList(JsonUtil.fromJson(response, BookThought[].class));
        if(thoughts != null && thoughts.size() > 0){
            mItems.clear();
            for(int i = 0; i < thoughts.size(); i++){
                // Each thought gets this fragment's book name, and each of its replies gets the
                // thought's serverThoughtId: a thought with id 57 and two replies leaves both
                // replies with bookThoughtId 57.
                thoughts.get(i).bookName = mBookName;
                List<ThoughtReply> thoughtReplies = thoughts.get(i).thoughtReplies;
                if(thoughtReplies != null && thoughtReplies.size() > 0){
                    for(int j = 0 ; j < thoughtReplies.size(); j++){
                        thoughts.get(i).getThoughtReplies().get(j).bookThoughtId =thoughts.get(i).serverThoughtId;
                    }
                }
                mItems.add(thoughts.get(i));
            }
            // The header count is the size of this response, so three thoughts give "共3条".
            mThoughtCount = thoughts.size();
            if (mMultiTypeAdapter != null) {
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }else {
            mItems.clear();
            mThoughtCount = 0;
            if (mMultiTypeAdapter != null) {
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }
        if(tvThoughtCount !=null){
            tvThoughtCount.setText("共"+mThoughtCount+"条");
        }
    }

    @Override
    public void onFail(int code, String message) {
        // On failure the header is hidden and the error view shown, while mItems and mThoughtCount
        // keep their previous values.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        thought_header_container.setVisibility(View.GONE);
        mStateLayout.showErrorView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same request without the loading view, so the old rows stay
        // visible until the response replaces them.
        mPresenter.getBookChapterThouth(mUserId, mBookId, mChapterIndex);
    }

    @Override
    public void TryToLoadContent() {
        // This is the retry from the error view, so the loading view is shown again before the
        // request, as on first load.
        mStateLayout.showLoadingView();
        mPresenter.getBookChapterThouth(mUserId, mBookId, mChapterIndex);

    }

    /**
     * The reply screen is not started here; it is wrapped in a StartFragmentEvent for whichever
     * subscriber starts fragments, with the current mThoughtCount and chapter index among its
     * arguments.
     */
    @Subscribe
    public void BookThoughtonClick(BookThoughtEvent bookThoughtEvent){
        Log.d("thought","Book Thoughts Fragment");
        long thoughtId;
        long replyId;
        String sendName;
        thoughtId = bookThoughtEvent.thoughtId;
        replyId = bookThoughtEvent.replyId;
        sendName = bookThoughtEvent.sendName;
        EventBus.getDefault().post(new StartFragmentEvent(ReplyThoughtFragment.newInstance(mUserId, mBookId, mBookName, mChapterName, mThoughtCount, thoughtId, replyId,
                sendName, -1,mChapterIndex, -1)));
    }

    /**
     * A reply-refresh event reloads the whole list quietly: the spinner is stopped first, and
     * onRefresh then requests the list without showing the loading view.
     */
    @Subscribe
    public void bookThoughtReplyRefresh(BookThoughtReplyRefreshEvent bookThoughtReplyRefreshEvent){
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        onRefresh();
    }

    @Subscribe
    public void bookThoughtsLikeEvent(BookThoughtsLikeEvent bookThoughtsLikeEvent){
        long thoughtId = bookThoughtsLikeEvent.thoughtId;
        int likeType= bookThoughtsLikeEvent.likeType;
        int objectType = bookThoughtsLikeEvent.objectType;
        if (objectType != 2) return; // a comment's like: the comments tab sends it
        // Both callbacks are empty, so the result of the like request changes nothing in this
        // list.
        Util.likeObject(mUserId, (int)thoughtId, likeType, objectType,new BaseView(){
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }




    /**
     * Looks up a thought by server id rather than by row, scanning from the top and returning the
     * first match or -1, and skipping items that are not BookThought. With rows of ids 10, 20 and
     * 30, a search for 20 returns 1 and a search for 40 returns -1.
     */
    private int indexOfThought(long serverThoughtId) {
        for (int i = 0; i < mItems.size(); i++) {
            Object o = mItems.get(i);
            if (o instanceof BookThought && ((BookThought) o).serverThoughtId == serverThoughtId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * position indexes mItems as it was when the event was posted. After a successful delete the
     * item is looked up again by its server id, so the list may change while the dialog is open.
     */
    @Subscribe
    public void bookThoughtDeleteEvent(BookThoughtDeleteEvent bookThoughtDeleteEvent){
        // position must lie within mItems and point at a BookThought, or get or the cast throws
        // before the dialog appears.
        final int position = bookThoughtDeleteEvent.position;
        final BookThought bookThought = (BookThought) mItems.get(position);
        // The callbacks keep only the server id and the BookThought reference; the position is not
        // used again after the dialog.
        final long thoughtId = bookThought.serverThoughtId;
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity)
                .setMessage("确定删除吗？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The item is removed and the count updated after the server confirms the
                        // delete. A failed delete leaves it on screen.
                        Util.deleteThought(mUserId, thoughtId, new BaseView() {
                            @Override
                            public void onSuccess(String response) {
                                // If the row is already gone, index is -1 and nothing is removed,
                                // but the local cleanup and the events below still run.
                                int index = indexOfThought(thoughtId);
                                if (index >= 0) {
                                    mItems.remove(index);
                                    // The count becomes the remaining list size, so four rows
                                    // before a delete give "共3条"; notifyItemRemoved updates only
                                    // that row.
                                    mThoughtCount = mItems.size();
                                    if (tvThoughtCount != null) {
                                        tvThoughtCount.setText("共" + mThoughtCount + "条");
                                    }
                                    if (mMultiTypeAdapter != null) {
                                        mMultiTypeAdapter.notifyItemRemoved(index);
                                    }
                                }
                                // Only thoughts with bookType 0 are also removed from FBReaderApp;
                                // every deleted thought is removed from the local database by its
                                // server id.
                                if(bookThought.bookType == 0 && mFBReaderApp != null){
                                    mFBReaderApp.removeBookThought(thoughtId);
                                }
                                DbBookUtil.getInstance().deleteBookThoughtByServerId(bookThought.serverThoughtId);
                                // Two events follow: one carrying the thought's pageIndex, and a
                                // BookDetailFragmentRefreshEvent.
                                EventBus.getDefault().post(new PDFBookThoughtUploadSuccessEvent(bookThought.pageIndex));
                                EventBus.getDefault().post(new BookDetailFragmentRefreshEvent());
                            }

                            @Override
                            public void onFail(int code, String message) {

                            }
                        });
                    }
                });
        builder.create();
        builder.show();
        // Cancelling stops EventBus from delivering this event to subscribers of lower priority.
        // EventBus allows this only in a handler running in the default POSTING thread mode, which
        // this one uses.
        EventBus.getDefault().cancelEventDelivery(bookThoughtDeleteEvent);
    }

    /**
     * Priority 4 makes this subscriber run before default-priority subscribers of
     * ReportClickEvent, and the cancel below keeps the event from reaching them.
     */
    @Subscribe(priority = 4)
    public void reportClickEvent(ReportClickEvent reportClickEvent){
        final int position = reportClickEvent.postion;
        showReportPopupWindow(position);
        EventBus.getDefault().cancelEventDelivery(reportClickEvent);

    }

    public void showReportPopupWindow(final int position) {
        // An index outside mItems throws, and an item that is not a BookThought opens nothing.
        Object o = mItems.get(position);
        if (o instanceof BookThought) {
            BookThought thought = (BookThought) o;
            // complain type 1: book thought
            ReaderDialogUtil.makeComplainPopupWindow(_mActivity, mUserId, thought.serverThoughtId, 1, "举报成功");

        }


    }
    @Subscribe
    public void showPopupWindow(final ReplyOnClickEvent replyOnClickEvent){
        final long replyId;
        final String replyContent;
        final long thoughtId;
        final String sendName;
        final int sendId;
        final int parentPosition;
        final int position;
        View view;
        replyId = replyOnClickEvent.replyId;
        replyContent = replyOnClickEvent.replyContent;
        thoughtId = replyOnClickEvent.thoughtId;
        sendName = replyOnClickEvent.sendName;
        sendId = replyOnClickEvent.sendId;
        parentPosition = replyOnClickEvent.parentPosition;
        position = replyOnClickEvent.position;
        view = replyOnClickEvent.view;
        // A new popup view is inflated on each click and has no parent, so its size comes from the
        // PopupWindow constructor below.
        View popupWindow_view = LayoutInflater.from(_mActivity).inflate(R.layout.book_thought_reply_popup, null, false);
        LinearLayout copy_ll = (LinearLayout) popupWindow_view.findViewById(R.id.copy_ll);
        LinearLayout reply_ll = (LinearLayout) popupWindow_view.findViewById(R.id.reply_ll);
        LinearLayout report_ll =(LinearLayout) popupWindow_view.findViewById(R.id.report_ll);
        ImageView report_iv =(ImageView) popupWindow_view.findViewById(R.id.report_iv);
        TextView report_tv =(TextView) popupWindow_view.findViewById(R.id.report_tv);
        LinearLayout delete_ll =(LinearLayout) popupWindow_view.findViewById(R.id.delete_ll);
        // The sender decides which action is offered: for the user's own reply the delete row is
        // shown and report hidden, and for anyone else's reply the reverse.
        if(sendId == mUserId){
            delete_ll.setVisibility(View.VISIBLE);
            report_ll.setVisibility(View.GONE);
        }else{
            delete_ll.setVisibility(View.GONE);
            report_ll.setVisibility(View.VISIBLE);

        }
        // The window is a fixed 600 by 180 pixels; the true flag makes it focusable, and with the
        // background set, a touch outside it or the back key closes it.
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, 600, 180, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_01));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup sits directly above the anchor: its top is the anchor's screen y minus the
        // popup height, so an anchor at (40, 900) puts the popup at (40, 720).
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
        copy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ClipboardManager cmb = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the raw reply text to the clipboard.
                cmb.setText(replyContent);
                ToastUtil.showToast("复制成功");
            }
        });
        reply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Posting BookThoughtEvent with this reply's thought id, reply id and sender
                // reaches BookThoughtonClick above, which opens the reply screen with these ids.
                EventBus.getDefault().post(new BookThoughtEvent(thoughtId, replyId, sendName, -1, mChapterIndex));
            }
        });
        delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                AlertDialog alertDialog = new AlertDialog.Builder(_mActivity)
                        .setMessage("确认删除吗？")  // 设置显示的内容

                        .setNegativeButton("否", new
                                DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                // The thought is read by parentPosition only when the user
                                // confirms, and the reply index is checked against its reply list,
                                // so an out-of-range position sends no request.
                                Object o = mItems.get(parentPosition);
                                if (o instanceof BookThought) {
                                    BookThought thought = (BookThought) o;
                                    if(thought.thoughtReplies != null && thought.thoughtReplies.size()>position){
                                        ThoughtReply reply = thought.thoughtReplies.get(position);
                                        // The non-cancellable progress dialog blocks input until
                                        // the server answers, and both callbacks hide it.
                                        showProgressDialog("加载中……");
                                        Util.deleteThoughtReply(mUserId, reply.replyId, new BaseView() {
                                            @Override
                                            public void onSuccess(String response) {
                                                // On success the reply is removed using the same two
                                                // indices, and the whole list is redrawn because a
                                                // nested reply has no row of its own to notify.
                                                hideProgressDialog();
                                                ((BookThought)mItems.get(parentPosition)).getThoughtReplies().remove(position);
                                                mMultiTypeAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onFail(int code, String message) {
                                                hideProgressDialog();

                                            }
                                        });
                                    }

                                }


                            }
                        }).create();  // 创建对话框
                alertDialog.show();  // 显示对话框
            }
        });
        report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Repeats the sender check; report_ll is already hidden for the user's own
                // replies.
                if(sendId != mUserId){
                    // complain type 2: book thought reply
                    ReaderDialogUtil.makeComplainPopupWindow(_mActivity, mUserId, replyId, 2, "举报成功");

                }
            }
        });
    }

    public void showProgressDialog(String title){
        // The dialog is created lazily, cannot be dismissed by the back key or an outside touch,
        // and is reused by later calls until hideProgressDialog discards it.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(title);
        progressDialog.show();
    }

    public void hideProgressDialog(){
        // Clearing the field makes the next showProgressDialog create a fresh dialog; with no
        // dialog present this method does nothing.
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }




}
