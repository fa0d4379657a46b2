/*
 * Shows one list of a book's comments, notes or thoughts (chosen by the "addedType" argument; any
 * value other than 1 or 2 means thoughts) and handles the actions raised from its rows. onCreate
 * reads the arguments, and initView registers on EventBus, builds the adapter over the shared
 * mItems list and asks BookCommentPresenter for data; onSuccess or onFail then fills the list or
 * shows the error state. Subscribers filter EventBus events by thought type, open popups and
 * dialogs, and call Util to delete, report or like, then update mItems and the adapter or reload.
 * Registration starts in initView and ends in onDestroyView, so events reach the fragment only
 * while its view exists.
 */
package org.geometerplus.android.fbreader.valviria.ui.fragment;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.BookDetailModel;
import com.valviria.booklibrarymvp.model.bean.BookComment;
import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.ThoughtReply;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.reader.utils.ReaderDialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.geometerplus.android.fbreader.zhidu.presenter.BookCommentPresenter;
import org.geometerplus.android.fbreader.valviria.ui.event.BookChapterThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookChapterThoughtRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookDetailFragmentRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ChapterThougtCountEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.PDFBookThoughtUploadSuccessEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReplyOnClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReportClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.StartFragmentEvent;
import org.geometerplus.android.fbreader.zhidu.ui.model.RawText;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookInnerCommentProvider;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookInnerNoteProvider;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookThoughtsProvider;
import org.geometerplus.android.fbreader.valviria.ui.provider.RawTextProvider;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 书评、笔记或想法的列表
 */
public class BookAddedChapterFragment extends StateLayoutBaseFragment implements BaseView {
    /**
     * Query parameters taken from the arguments in onCreate; they stay 0 when no arguments were
     * set, and every reload passes all six unchanged to the presenter.
     */
    int mUserId = 0;
    long mBookId = 0;
    int mAddedType = 0;
    int mAddedSubType = 0;
    int mAddedExtra1 = 0;
    int mAddedExtra2 = 0;

    /**
     * Created in onCreate with this fragment as its BaseView, so its results come back through
     * onSuccess and onFail.
     */
    BookCommentPresenter presenter;
    private MultiTypeAdapter mMutiTypeAdapter;
    private RecyclerView mRecyclerView;
    private TextView tiptext_tv;

    /**
     * Backing list shared with the adapter; positions carried by events and used by the scroll
     * listener index into it, so it must match what is on screen.
     */
    private List<Object> mItems = new ArrayList<>();

    /**
     * Request code for startForResult; onFragmentResult reloads the list only for this code.
     */
    public static final int BOOK_THOUGHT_REPLY_REQUEST = 11;

    /**
     * @param addedType    1-评论，2-笔记，3-想法
     * @param addedExtra1  想法的时候指定章数
     */
    public static BookAddedChapterFragment newInstance(int userId, long bookId, int addedType, int addedSubType, int addedExtra1, int addedExtra2,
                                                       String bookName, String chapterName) {
        // Every value is stored under the same key that onCreate reads back.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("bookId", bookId);
        args.putInt("addedType", addedType);
        args.putInt("addedSubType", addedSubType);
        args.putInt("addedExtra1", addedExtra1);
        args.putInt("addedExtra2", addedExtra2);
        args.putString("bookName", bookName);
        args.putString("chapterName", chapterName);

        BookAddedChapterFragment fragment = new BookAddedChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment arguments survive recreation, so onCreate rebuilds the fields from them each
        // time.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
            mBookId = bundle.getLong("bookId");
            mAddedType = bundle.getInt("addedType");
            mAddedSubType = bundle.getInt("addedSubType");
            mAddedExtra1 = bundle.getInt("addedExtra1");
            mAddedExtra2 = bundle.getInt("addedExtra2");
            bookName = bundle.getString("bookName", "");
            chapterName = bundle.getString("chapterName", "");
        }

        presenter = new BookCommentPresenter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_only_state_layout, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        // Registered here rather than in onCreate so that it pairs with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        tiptext_tv = view.findViewById(R.id.tiptext_tv);
        // Type 1 and 2 lists hide the header text; any other type is treated as thoughts and shows
        // it, and only type 2 creates a BookDetailModel.
        if (mAddedType == 1) {
            initStateLayoutAndToolbar(view, "书 评");
            tiptext_tv.setVisibility(View.GONE);
        } else if (mAddedType == 2) {
            tiptext_tv.setVisibility(View.GONE);
            initStateLayoutAndToolbar(view, "笔 记");
            model = new BookDetailModel(getContext());
        } else {
            tiptext_tv.setVisibility(View.VISIBLE);
            initStateLayoutAndToolbar(view, "想 法");
        }

        // Each row type is tied to its provider by class, so mItems may mix comments, notes,
        // thoughts and RawText rows.
        mMutiTypeAdapter = new MultiTypeAdapter(mItems);

        mMutiTypeAdapter.register(BookComment.class, new BookInnerCommentProvider());
        mMutiTypeAdapter.register(BookNote.class, new BookInnerNoteProvider());
        // The thought provider gets the subtype so its rows can tag the events they post with it.
        mMutiTypeAdapter.register(BookThought.class, new BookThoughtsProvider(mAddedSubType));
        mMutiTypeAdapter.register(RawText.class, new RawTextProvider());

        // A one-column grid, which lays rows out as a plain vertical list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMutiTypeAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns -1 when no row is visible; the check below skips that case.
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                Log.d("scroll", "firstVisibleItemPosition:" + firstVisibleItemPosition);
                // For subtype 3 the header follows the first visible thought's chapter, so
                // scrolling past chapter 2 into chapter 3 changes the text. The cast assumes a
                // type 3 list holds only BookThought rows.
                if (mAddedType == 3 && mAddedSubType == 3 && firstVisibleItemPosition >= 0) {
                    BookThought thought = (BookThought) mItems.get(firstVisibleItemPosition);
                    tiptext_tv.setText("第" + thought.chapterNum + "章:" + thought.chapter);
                }
            }
        });

        // Thought subtypes 2 and 3 hide the toolbar.
        if (mAddedType == 3 && (mAddedSubType == 2 || mAddedSubType == 3)) {
            Log.d("nav", "hide tool bar");
            mToolbar.setVisibility(View.GONE);
        }

        // The loading view stays until onSuccess or onFail switches the state.
        stateLayout.showLoadingView();
        presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType, mAddedExtra1, mAddedExtra2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the bus would keep delivering events to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void TryToLoadContentImplement() {
        // Retry from the error state repeats the same request with the same parameters.
        presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType, mAddedExtra1, mAddedExtra2);
    }

    @Override
    public void onSuccess(String json) {
        stateLayout.showContentView();
        // Each result replaces the whole list instead of appending to it.
        mItems.clear();
        if (mAddedType == 1) {
            // The JSON is parsed as an array of the type matching the list; a null list is
            // skipped, leaving the list empty.
            List<BookComment> comments = CollectionUtil.asList(JsonUtil.fromJson(json, BookComment[].class));
            if (comments != null) {
                mItems.addAll(comments);
            }
        } else if (mAddedType == 2) {
            List<BookNote> notes = CollectionUtil.asList(JsonUtil.fromJson(json, BookNote[].class));
            if (notes != null) {
                mItems.addAll(notes);
            }
        } else {
            List<BookThought> bookThoughts = CollectionUtil.asList(JsonUtil.fromJson(json, BookThought[].class));
            // The count is posted for every thought result, including 0 when parsing gives null.
            ChapterThougtCountEvent countEvent = new ChapterThougtCountEvent(bookThoughts != null ? bookThoughts.size() : 0);
            EventBus.getDefault().post(countEvent);

            // Subtype 1 shows the thought count for the page, subtype 2 a fixed chapter from the
            // addedExtra1 argument and the chapter name, and subtype 3 the first chapter after
            // sorting.
            if (mAddedSubType == 1) {
                tiptext_tv.setText("本页共" + (bookThoughts != null ? bookThoughts.size() : 0) + "条想法");
            } else if (mAddedSubType == 2) {
                tiptext_tv.setText("第" + mAddedExtra1 + "章:" + chapterName);
            } else if (mAddedSubType == 3) {
                if (bookThoughts != null && bookThoughts.size() > 0) {
                    // Ascending order by chapter, then paragraph, so index 0 is the earliest
                    // thought and the header starts at its chapter.
                    Collections.sort(bookThoughts, new BookThoughtComparator("2"));
                    BookThought firstThought = bookThoughts.get(0);
                    tiptext_tv.setText("第" + firstThought.chapterNum + "章:" + firstThought.chapter);
                } else {
                    tiptext_tv.setVisibility(View.GONE);
                }
            }

            // Each reply is stamped with its parent's server thought id, so a reply row carries
            // the id of the thought it belongs to.
            if (bookThoughts != null) {
                for (int i = 0; i < bookThoughts.size(); i++) {
                    if (bookThoughts.get(i).thoughtReplies != null) {
                        for (int j = 0; j < bookThoughts.get(i).thoughtReplies.size(); j++) {
                            bookThoughts.get(i).thoughtReplies.get(j).bookThoughtId = bookThoughts.get(i).serverThoughtId;
                        }
                    }
                }
                mItems.addAll(bookThoughts);
            }
        }

        // The adapter is null before initView runs.
        if (mMutiTypeAdapter != null) {
            mMutiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int errorCode, String message) {
        // Any failure switches the page to the error view, whose retry calls
        // TryToLoadContentImplement.
        stateLayout.showErrorView();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The list reloads only when the reply screen reports success.
        if (requestCode == BOOK_THOUGHT_REPLY_REQUEST && resultCode == RESULT_OK) {
            stateLayout.showLoadingView();
            presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType, mAddedExtra1, mAddedExtra2);
        }
    }

    @Subscribe
    public void startFragment(StartFragmentEvent startFragmentEvent) {
        // The reply screen opens for a result, and a successful return reloads the list through
        // onFragmentResult.
        startForResult(startFragmentEvent.fragment, BOOK_THOUGHT_REPLY_REQUEST);
        // Cancelling stops lower-priority subscribers from also opening the screen; EventBus
        // allows this only inside a subscriber on the posting thread.
        EventBus.getDefault().cancelEventDelivery(startFragmentEvent);
    }

    @Subscribe
    public void showPopupWindow(ReplyOnClickEvent event) {
        // Several of these lists may be registered at once; only the list whose subtype matches
        // the event's thought type reacts.
        if (event.thoughtType != mAddedSubType) return;

        final long replyId = event.replyId;
        final String replyContent = event.replyContent;
        final long thoughtId = event.thoughtId;
        final String sendName = event.sendName;
        final int sendId = event.sendId;
        final int parentPosition = event.parentPosition;
        final int position = event.position;

        View v = event.view;
        View contentView = LayoutInflater.from(_mActivity).inflate(R.layout.book_thought_reply_popup, null);
        LinearLayout copy_ll = contentView.findViewById(R.id.copy_ll);
        LinearLayout reply_ll = contentView.findViewById(R.id.reply_ll);
        LinearLayout report_ll = contentView.findViewById(R.id.report_ll);
        ImageView report_iv = contentView.findViewById(R.id.report_iv);
        TextView report_tv = contentView.findViewById(R.id.report_tv);
        LinearLayout delete_ll = contentView.findViewById(R.id.delete_ll);
        // The reply's author sees delete in the popup, and anyone else sees report.
        if (sendId == mUserId) {
            delete_ll.setVisibility(View.VISIBLE);
            report_ll.setVisibility(View.GONE);
        } else {
            delete_ll.setVisibility(View.GONE);
            report_ll.setVisibility(View.VISIBLE);
        }

        // Fixed 600 by 180 pixel popup that takes focus, so a touch outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView, 600, 180, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_01));

        int[] location = new int[2];
        // 获取所点击控件在屏幕中的位置，弹窗显示在其上方
        v.getLocationOnScreen(location);
        // The popup's top edge sits one popup height above the tapped view: a view whose top is at
        // y 900 puts the popup at y 720.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());

        copy_ll.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //复制
                ClipboardManager manager = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Uses the older text-only clipboard call, marked deprecated by the warning
                // suppression above.
                manager.setText(replyContent);
                ToastUtil.showToast("复制成功");
            }
        });

        reply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying posts a BookChapterThoughtEvent carrying the thought id, the reply id
                // and the sender's name, with -1 and 0 as its last two values.
                popupWindow.dismiss();
                //回复
                EventBus.getDefault().post(new BookChapterThoughtEvent(thoughtId, replyId, sendName, -1, 0));
            }
        });

        delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Positions come from the event: parentPosition picks the thought
                                // in mItems and position picks the reply inside it; the size check
                                // skips a reply index past the end.
                                Object o = mItems.get(parentPosition);
                                if (o instanceof BookThought) {
                                    BookThought bookThought = (BookThought) o;
                                    if (bookThought.thoughtReplies != null &&
                                            bookThought.thoughtReplies.size() > position) {
                                        ThoughtReply thoughtReply = bookThought.thoughtReplies.get(position);

                                        showProgressDialog("加载中……");
                                        // The progress dialog blocks input until the server
                                        // answers, and both callbacks hide it.
                                        Util.deleteThoughtReply(mUserId, thoughtReply.replyId, new BaseView() {
                                            @Override
                                            public void onSuccess(String json) {
                                                // On success the same reply index is removed from
                                                // the thought and the whole list is redrawn, since
                                                // the reply sits inside one row.
                                                hideProgressDialog();

                                                ((BookThought) mItems.get(parentPosition)).getThoughtReplies().remove(position);
                                                mMutiTypeAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onFail(int errorCode, String errorHint) {
                                                hideProgressDialog();
                                            }
                                        });
                                    }
                                }
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity).setMessage("确认删除吗？").
                        setNegativeButton("否", buttonListener).setPositiveButton("是", buttonListener);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //举报
                if (sendId != mUserId) {
                    // Replies are reported with type 2, the same type used for thoughts in
                    // showReportPopupWindow; comments use 1.
                    ReaderDialogUtil.makeComplainPopupWindow(_mActivity, mUserId, replyId, 2, "举报成功");
                }
            }
        });
    }

    @Subscribe
    public void bookThoughtDeleteEvent(BookThoughtDeleteEvent bookThoughtDeleteEvent) {
        if (bookThoughtDeleteEvent.thoughtType != mAddedSubType) {
            return;
        }
        final int position = bookThoughtDeleteEvent.position;
        // The thought is read before the dialog opens, so its id and fields are captured even
        // after the row is removed below.
        final BookThought bookThought = (BookThought) mItems.get(position);
        final long thoughtId = bookThought.serverThoughtId;
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The row is removed and recounted before the server replies. If the
                        // server call fails, the list is reloaded from the server.
                        mItems.remove(position);
                        // A per-page list rewrites its header with the remaining item count.
                        if (mAddedSubType == 1) {
                            tiptext_tv.setText("本页共" + mItems.size() + "条想法");
                        }
                        if (mMutiTypeAdapter != null) {
                            mMutiTypeAdapter.notifyItemRemoved(position);
                        }
                        // The thought's server id captured above is sent with the current user's
                        // id.
                        Util.deleteThought(mUserId, thoughtId, new BaseView() {
                            @Override
                            public void onSuccess(String s) {
                                // The reader's in-memory copy is updated only for thoughts with
                                // bookType 0 and only when a reader instance exists.
                                FBReaderApp fbReaderApp = (FBReaderApp) FBReaderApp.Instance();

                                if (bookThought.bookType == 0 && fbReaderApp != null) {
                                    fbReaderApp.removeBookThought(thoughtId);
                                }

                                // The local database row and the page index event keep other views
                                // of the same thought in step after the server delete.
                                DbBookUtil.getInstance().deleteBookThoughtByServerId(bookThought.serverThoughtId);
                                EventBus.getDefault().post(new PDFBookThoughtUploadSuccessEvent(bookThought.pageIndex));

                                // Tells a book detail screen to refresh its data.
                                EventBus.getDefault().post(new BookDetailFragmentRefreshEvent());
                            }

                            @Override
                            public void onFail(int i, String s) {
                                // After a failure the whole list reloads, bringing back the row
                                // that was removed too early.
                                ToastUtil.showToast("删除失败");
                                stateLayout.showLoadingView();
                                presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType, mAddedExtra1, mAddedExtra2);
                            }
                        });

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity).setMessage("确定删除吗？").
                setNegativeButton("否", buttonListener).setPositiveButton("是", buttonListener);
        AlertDialog alert = builder.create();
        alert.show();
        // Cancelled after the dialog is shown, so a lower-priority subscriber with the same
        // subtype does not open a second dialog.
        EventBus.getDefault().cancelEventDelivery(bookThoughtDeleteEvent);
    }

    @Subscribe
    public void BookChapterThoughtRefreshEvent(BookChapterThoughtRefreshEvent bookChapterThoughtRefreshEvent) {
        // An external request to refresh reloads with the same parameters and shows the loading
        // view meanwhile.
        stateLayout.showLoadingView();
        presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType, mAddedExtra1, mAddedExtra2);
    }


    private BookDetailModel model;

    @Subscribe
    public void reportClickEvent(ReportClickEvent reportClickEvent) {
        // A list with subtype 0 takes reports of any thought type; other lists take only their
        // own.
        if (mAddedSubType != 0 && reportClickEvent.thoughtType != mAddedSubType) return;
        showReportPopupWindow(reportClickEvent.postion);
        // Cancelling keeps lower-priority subscribers from opening a second report popup.
        EventBus.getDefault().cancelEventDelivery(reportClickEvent);
    }

    /** A thought's like in this list, sent by one registered list only: a like sent twice is taken back. */
    @Subscribe(priority = 3)
    public void bookThoughtsLikeEvent(BookThoughtsLikeEvent event) {
        // Priority 3 makes this subscriber run before default-priority ones, so its cancel below
        // can stop their handling.
        if (event.objectType != 2) return; // a comment's like: the comments' screen sends it
        // The thought id is narrowed from long to int for the call.
        Util.likeObject(mUserId, (int) event.thoughtId, event.likeType, event.objectType);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    private PopupWindow reportPopupWindow;
    public void showReportPopupWindow(int postion) {
        // The position comes from the event and indexes mItems directly; comments report with type
        // 1, thoughts with type 2, and any other row type gets only a toast.
        Object o = mItems.get(postion);
        if (o instanceof BookThought) {
            BookThought bookThought = (BookThought) o;
            ReaderDialogUtil.makeComplainPopupWindow(_mActivity, mUserId, bookThought.serverThoughtId, 2, "举报成功");
        } else if (o instanceof BookComment) {
            BookComment comment = (BookComment) o;
            ReaderDialogUtil.makeComplainPopupWindow(_mActivity, mUserId, comment.getId(), 1, "举报成功");
        } else {
            ToastUtil.showToast("Warning");
        }
    }

    private ProgressDialog progressDialog;

    public void showProgressDialog(String hint) {
        // The dialog is built once and reused until hideProgressDialog clears it; it cannot be
        // cancelled by back or by touching outside.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(hint);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes the next show build a new dialog for the current
            // activity.
            progressDialog = null;
        }
    }

    /**
     * Orders thoughts by chapter number, then paragraph index; "1" sorts descending and any other
     * value ascending. Ascending, (2,5), (1,9), (2,1) become (1,9), (2,1), (2,5).
     */
    private class BookThoughtComparator implements Comparator<BookThought> {
        private String type;//1-降序，2-升序

        BookThoughtComparator(String type) {
            this.type = type;
        }

        @Override
        public int compare(BookThought o1, BookThought o2) {
            // Descending swaps the operands, so a higher chapter or paragraph comes first.
            if (type.equals("1")) {
                if (o2.chapterNum > o1.chapterNum) {
                    return 1;
                } else if (o2.chapterNum < o1.chapterNum) {
                    return -1;
                } else {
                    if (o2.paragraphIndex > o1.paragraphIndex) {
                        return 1;
                    } else if (o2.paragraphIndex < o1.paragraphIndex) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            } else {
                // Equal chapter and paragraph return 0, so ties keep their input order under
                // Collections.sort, which is stable.
                if (o1.chapterNum > o2.chapterNum) {
                    return 1;
                } else if (o1.chapterNum < o2.chapterNum) {
                    return -1;
                } else {
                    if (o1.paragraphIndex > o2.paragraphIndex) {
                        return 1;
                    } else if (o1.paragraphIndex < o2.paragraphIndex) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    /**
     * Filled from the arguments in onCreate, with "" when absent; chapterName feeds the subtype 2
     * header.
     */
    String bookName = "", chapterName = "";
}
