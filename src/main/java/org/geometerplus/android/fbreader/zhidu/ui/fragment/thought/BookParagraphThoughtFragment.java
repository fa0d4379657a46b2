/*
 * Shows the thoughts attached to one paragraph of a book as a pull-to-refresh list, acting as the
 * view side of FBBookThoughtPresenter. onCreate reads the arguments packed by newInstance.
 * onCreateView builds the views, registers with EventBus and asks the presenter for the thoughts;
 * from then on the presenter drives the screen through the FBBookThoughtView callbacks (state
 * layout, adapter, count, dialogs, toasts). Item taps arrive as EventBus events and go to the
 * presenter or open ReplyThoughtFragment, while the action popup and the yes/no dialog send copy,
 * reply, report and delete back to the presenter. The EventBus registration made while building
 * the view lasts until onDestroyView.
 */
package org.geometerplus.android.fbreader.zhidu.ui.fragment.thought;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;

import org.geometerplus.android.fbreader.zhidu.presenter.FBBookThoughtPresenter;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtReplyRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReplyOnClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.ReplyThoughtFragment;
import org.geometerplus.android.fbreader.zhidu.ui.view.FBBookThoughtView;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing OnRefreshListener lets the swipe layout call onRefresh here directly, which repeats
 * the first presenter request.
 */
public class BookParagraphThoughtFragment extends BaseBackFragment implements FBBookThoughtView,
        SwipeRefreshLayout.OnRefreshListener{

    /**
     * Switches between the loading, content and error states the presenter asks for.
     */
    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tvChpater;
    private TextView tvThoughtCount;
    /**
     * Set only while a popup is on screen; hidePopupWindow dismisses it and clears it, so a second
     * hide does nothing.
     */
    private PopupWindow popupWindow;

    /**
     * Built on the first showProgressDialog and cleared by hideProgressDialog, so each show after
     * a hide makes a new dialog.
     */
    private ProgressDialog progressDialog;

    private String mBookName = "";
    private long mBookId = 0;
    private int mParagraphIndex = 0;
    private String mChapterName = "";
    /**
     * Stays 0 until the presenter reports a count, and is handed on to ReplyThoughtFragment when a
     * thought is opened.
     */
    private int mThoughtCount = 0;
    private int mChapterIndex = 0; //章节索引
    private int mUserId;

    private TextView toolTitleTV;
    private TextView chapterTitleTV;
    private Toolbar toolbar;

    private FBBookThoughtPresenter presenter;

    public BookParagraphThoughtFragment() {
    }

    /**
     * @param userId
     * @param bookId
     * @param bookName
     * @param paragraphIndex 段落Id
     * @param chapterIndex
     * @param chapterNum
     * @return
     */
    public static BookParagraphThoughtFragment newInstance(int userId, long bookId,
                                                           String bookName, int paragraphIndex,
                                                           int chapterIndex, String chapterNum) {
        // These keys must match those read in onCreate; the chapter name travels under
        // "chapterNum".
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("bookId", bookId);
        args.putInt("paragraphIndex", paragraphIndex);
        args.putString("chapterNum", chapterNum);
        args.putInt("chapterIndex", chapterIndex);
        args.putString("bookName", bookName);
        BookParagraphThoughtFragment fragment = new BookParagraphThoughtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Bundle args = getArguments();
        // Without arguments the field defaults stay; a missing string key makes getString return
        // null, replacing the empty-string defaults.
        if (args != null) {
            mUserId = args.getInt("userId", 0);
            mBookId = args.getLong("bookId",0);
            mBookName = args.getString("bookName");
            mParagraphIndex = args.getInt("paragraphIndex", 0);
            mChapterName = args.getString("chapterNum");
            mChapterIndex = args.getInt("chapterIndex", 0);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.fragment_book_paragraph_thought, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Registered each time the view is built and unregistered in onDestroyView, so events only
        // reach a fragment whose views exist.
        EventBus.getDefault().register(this);
        mStateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        tvChpater = (TextView) view.findViewById(R.id.chapter_tv);
        tvThoughtCount = (TextView) view.findViewById(R.id.thought_count_tv);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolTitleTV = (TextView) view.findViewById(R.id.title_tv);
        chapterTitleTV = (TextView) view.findViewById(R.id.chapter_title_tv);

        toolTitleTV.setText(mBookName);
        // For chapter index 3, chapter name "X" and paragraph 5 this shows "第3章X  第5段".
        chapterTitleTV.setText("第" + mChapterIndex + "章" + mChapterName + "  第" + mParagraphIndex + "段");

        toolbar.setNavigationIcon(ImageUtil.tintDrawable(_mActivity, R.drawable.ic_arrow_back_white_24dp, R.color.grey));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressedSupport();
            }
        });

        tvChpater.setVisibility(View.GONE);
        // Shows "共0条" until onRefreshThoughtCount supplies the real count.
        tvThoughtCount.setText("共"+mThoughtCount+"条");

        // Replaces the list's layout params with full-size ones carrying equal left and right
        // margins from the dimension resource and no top or bottom margin.
        int recycleView_space_size = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = recycleView_space_size;
        layoutParams.rightMargin = recycleView_space_size;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        mRecyclerView.setLayoutParams(layoutParams);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The presenter must exist before onRefresh, the popup handlers or any event subscriber
        // runs, since all of them call it.
        presenter = new FBBookThoughtPresenter(_mActivity, this);
        presenter.getBookThoughtFromApi(mUserId, mBookId, mBookName, mParagraphIndex); //请求数据

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefreshThoughtCount(int count) {
        mThoughtCount = count;
        // Keeps the header text and the stored count in step; the stored value is what
        // BookThoughtonClick passes on.
        tvThoughtCount.setText("共"+mThoughtCount+"条");
    }

    @Override
    public void onRefresh() {
        // Sends the same request as the first load; the presenter later calls onRefreshFinish to
        // stop the spinner.
        presenter.getBookThoughtFromApi(mUserId, mBookId, mBookName, mParagraphIndex); //请求数据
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
    public void showProgressDialog(String msg) {
        // The dialog cannot be dismissed by the user, so it stays until the presenter calls
        // hideProgressDialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // A grid with a span count of 1 lays the items out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity,1);
        mRecyclerView.setLayoutManager(layoutManager);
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
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showPopupWindow(View view, final int parentPosition, final int position, boolean isOwnerThought) {
        View popupView = LayoutInflater.from(_mActivity).inflate(R.layout.book_thought_reply_popup, null);
        LinearLayout copyLayout = (LinearLayout) popupView.findViewById(R.id.copy_ll);
        LinearLayout replyLayout = (LinearLayout) popupView.findViewById(R.id.reply_ll);
        LinearLayout deleteLayout = (LinearLayout) popupView.findViewById(R.id.delete_ll);
        LinearLayout reportLayout = (LinearLayout) popupView.findViewById(R.id.report_ll);
        // The author of the thought gets a delete entry; anyone else gets a report entry instead.
        if (isOwnerThought) {
            deleteLayout.setVisibility(View.VISIBLE);
            reportLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.VISIBLE);
        }
        // A fixed 600 by 180 pixel popup that takes focus, so touches outside reach it rather than
        // the list.
        popupWindow = new PopupWindow(popupView, 600, 180, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_01));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Places the popup's top edge one popup height above the anchor; an anchor at screen y 800
        // puts the popup at y 620, just over it.
        int y = location[1] - popupWindow.getHeight();
        int x = location[0];
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        // Each entry first dismisses the popup, then hands the same parent and child positions to
        // the presenter.
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
                presenter.clickCopyButton(parentPosition, position);
            }
        });
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
                presenter.clickOthersReplyButton(parentPosition, position);
            }
        });
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
                presenter.clickReportReplyButton(parentPosition, position);
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
                presenter.clickDeleteOthersReplyButton(parentPosition, position);
            }
        });
    }

    @Override
    public void hidePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void showReportPopupWindow(int parentPosition, int childPosition) {
        // Forwards the positions to the presenter, which builds the complaint dialog on the
        // current activity.
        presenter.showComplainDialog(getActivity(), parentPosition, childPosition, 3);
    }

    @Override
    public void hideReportPopupWindow() {

    }

    @Override
    public void showDialog(String title, String content, final int parentPosition, final int childPosition, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any type other than 1 or 2 only closes the dialog.
                        dialog.dismiss();
                        // 1: 删除回复, 2: 举报回复
                        if (type == 1) {
                            presenter.doDelete(parentPosition, childPosition);
                        } else if (type == 2) {
                            presenter.showReportPopupWindow(parentPosition, childPosition);
                        }
                    }
                });
        builder.create();
        builder.show();
    }

    @Subscribe
    public void BookThoughtonClick(BookThoughtEvent event) {
        long thoughtId = event.thoughtId;
        long replyId = event.replyId;
        String sendName = event.sendName;
        // Pushes the reply screen on top of this one with this paragraph's context and the ids
        // carried by the tapped item.
        start(ReplyThoughtFragment.newInstance(mUserId, mBookId, mBookName, mChapterName,
                mThoughtCount, thoughtId, replyId, sendName, mParagraphIndex, mChapterIndex, -1));
    }

    @Subscribe
    public void bookThoughtReplyRefresh(BookThoughtReplyRefreshEvent event) {
        // Stops any running spinner before reloading, so a reload caused by a reply does not leave
        // it turning.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        onRefresh();
    }

    @Subscribe
    public void bookThoughtDeleteEvent(BookThoughtDeleteEvent event) {
        int position = event.position;
        // Only the list position travels with the event; the presenter resolves which thought it
        // is.
        presenter.clickDeleteButton(position);
    }

    @Subscribe
    public void clickReplyContainer(ReplyOnClickEvent event) {
        // Passes the tapped view along with both positions, so the presenter has the view to work
        // with.
        presenter.clickOthersReplyContainer(event.view, event.parentPosition, event.position);
    }

    /** A thought's like in this list, sent by this screen only: a like sent twice is taken back. */
    @Subscribe(priority = 3)
    public void bookThoughtsLikeEvent(BookThoughtsLikeEvent event) {
        if (event.objectType != 2) return; // a comment's like: the comments' screen sends it
        // likeType 1 likes the thought; any other value unlikes it.
        if (event.likeType == 1) {
            presenter.clickLikeButton(event.position);
        } else {
            presenter.clickUnlikeButton(event.position);
        }
        // Cancelling stops lower-priority subscribers from also getting this like; events skipped
        // by the objectType check above are left to go on.
        EventBus.getDefault().cancelEventDelivery(event);
    }

}
