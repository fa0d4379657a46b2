/*
 * Shows one list of a book's comments, notes or reader thoughts, picked by the type given to
 * newInstance, and carries out the actions on its rows. BookCommentPresenter loads the list, and
 * its JSON answer arrives in onSuccess. There it is parsed into item objects, stored in mItems and
 * drawn by a MultiTypeAdapter that has one provider per item class. Row views report clicks
 * through EventBus: the handlers here open pop-ups and confirm dialogs, then delete, report, like
 * or reply through Util, the presenter or BookDetailModel, and update mItems and the adapter to
 * match. The instance registers on the bus when its view is built and unregisters in
 * onDestroyView; two handlers act only when the event's thought type equals this list's subtype.
 */
package org.geometerplus.android.fbreader.valviria.ui.fragment;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.valviria.booklibrarymvp.event.CommentRefreshEvent;
import com.valviria.booklibrarymvp.event.CommonPositionEvent;
import com.valviria.booklibrarymvp.model.BookDetailModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.geometerplus.android.fbreader.zhidu.presenter.BookCommentPresenter;
import org.geometerplus.android.fbreader.valviria.ui.event.BookCommentsInnerDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookDetailFragmentRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookPageThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThougtCountEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.PDFBookThoughtUploadSuccessEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReplyOnClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReportClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.StartFragmentEvent;
import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.ReplyThoughtFragment;
import org.geometerplus.android.fbreader.zhidu.ui.model.RawText;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookInnerCommentProvider;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookInnerNoteProvider;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookThoughtsProvider;
import org.geometerplus.android.fbreader.valviria.ui.provider.RawTextProvider;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 书的评论、想法、笔记
 */
public class BookAddedFragment extends StateLayoutBaseFragment  implements BaseView {
    /**
     * Request code that startFragment uses for every fragment it starts, and that onFragmentResult
     * checks before it reloads the list.
     */
    public static final int BOOK_THOUGHT_REPLY_REQUEST = 11;

    RecyclerView mRecyclerView;
    private MultiTypeAdapter mMutiTypeAdapter;
    private TextView tiptext_tv;

    /**
     * These are copied from the arguments in onCreate and sent unchanged with every getBookAdded
     * call, so a reload always asks for the same list.
     */
    long mBookId = 0;
    int mUserId = 0;
    /**
     * 1 selects book comments, 2 notes, and any other value thoughts; the scroll listener and the
     * toolbar check test for 3 in particular.
     */
    int mAddedType = 0;
    int mAddedSubType = 0;  //想法子类型: 1本页 2本章 3全书
    /**
     * For chapter thoughts this is the chapter number printed in the tip text; it is also passed
     * on to ReplyThoughtFragment.
     */
    int mAddedExtra1 = 0;
    int mAddedExtra2 = 0;

    /**
     * Backing list shared with mMutiTypeAdapter; each change here needs a notify call on the
     * adapter before it shows on screen.
     */
    private List<Object> mItems;
    /**
     * Built lazily by showProgressDialog and set back to null by hideProgressDialog.
     */
    private ProgressDialog progressDialog;
    BookCommentPresenter presenter;
    /**
     * Created only for the notes list (type 2); the note deletion in processCommonPositionEvent
     * goes through it.
     */
    private BookDetailModel model;

    private PopupWindow reportPopupWindow;
    /**
     * Both are passed to ReplyThoughtFragment; chapterName also fills the chapter tip for subtype
     * 2.
     */
    String bookName = "";
    String chapterName = "";

    public BookAddedFragment() {
        // The list exists before initView hands it to the adapter and before any event handler
        // reads it.
        mItems = new ArrayList<>();
    }


    /**
     * 评论、笔记、想法的共同参数
     */
    public static BookAddedFragment newInstance(int userId, long bookId, int addedType, int addedSubType, int addedExtra1, int addedExtra2, String bookName, String chapterName) {
        BookAddedFragment instance = new BookAddedFragment();

        // The values travel in the arguments Bundle, so they survive the fragment being recreated,
        // and onCreate reads them back.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("bookId", bookId);
        args.putInt("addedType", addedType);
        args.putInt("addedSubType", addedSubType);
        args.putInt("addedExtra1", addedExtra1);
        args.putInt("addedExtra2", addedExtra2);
        args.putString("bookName", bookName);
        args.putString("chapterName",chapterName);

        instance.setArguments(args);
        return instance;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt gives 0 for a missing key, so a missing type falls into the thoughts
        // branch of every type check.
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt("userId");
            mBookId = args.getLong("bookId");
            mAddedType = args.getInt("addedType");
            mAddedSubType = args.getInt("addedSubType");
            mAddedExtra1 = args.getInt("addedExtra1");
            mAddedExtra2 = args.getInt("addedExtra2");
            bookName = args.getString("bookName","");
            chapterName = args.getString("chapterName","");

        }
        // The fragment itself is the BaseView, so the presenter's results come back through
        // onSuccess and onFail below.
        presenter = new BookCommentPresenter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_only_state_layout, container, false);
        // initView needs the inflated RecyclerView and tip text, and it also starts the first
        // load.
        initView(view);
        return view;

    }


    /**
     * Kept as a field so the scroll listener can ask which row is at the top.
     */
    private  GridLayoutManager gridLayoutManager;
    private void initView(View view) {
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime, not the fragment's.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tiptext_tv = (TextView) view.findViewById(R.id.tiptext_tv);
        // Only the thoughts list keeps the tip line visible; onSuccess fills it with a count or a
        // chapter title.
        if (mAddedType == 1) {
            initStateLayoutAndToolbar(view,"书 评");
            tiptext_tv.setVisibility(View.GONE);
        }
        else if (mAddedType == 2) {
            tiptext_tv.setVisibility(View.GONE);
            initStateLayoutAndToolbar(view,"笔 记");
            model = new BookDetailModel(getContext());
        }
        else {
            tiptext_tv.setVisibility(View.VISIBLE);
            initStateLayoutAndToolbar(view,"想 法");
        }
        // The adapter holds mItems itself, so later clear, add and remove calls on mItems change
        // what it shows. Each item class gets its own provider, and the thought provider receives
        // the subtype.
        mMutiTypeAdapter = new MultiTypeAdapter(mItems);
        mMutiTypeAdapter.register(BookComment.class, new BookInnerCommentProvider());
        mMutiTypeAdapter.register(BookNote.class, new BookInnerNoteProvider());
        mMutiTypeAdapter.register(BookThought.class, new BookThoughtsProvider(mAddedSubType));
        mMutiTypeAdapter.register(RawText.class, new RawTextProvider());


        // A span count of 1 makes the grid a single column.
        gridLayoutManager= new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMutiTypeAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For whole-book thoughts the tip follows the top visible row: scrolling from a
                // chapter 2 thought to a chapter 5 thought switches the tip to chapter 5 and its
                // title. The bounds check skips -1, which comes back when no row is visible, and
                // positions past the list's end.
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                Log.d("scroll","firstVisibleItemPosition:" + firstVisibleItemPosition);
                if (mAddedType == 3 && mAddedSubType == 3
                        && firstVisibleItemPosition >= 0 && firstVisibleItemPosition < mItems.size()) {
                    BookThought bookThought = (BookThought) mItems.get(firstVisibleItemPosition);
                    tiptext_tv.setText("第"+bookThought.chapterNum+"章:"+bookThought.chapter);
                }
            }
        });

        if (mAddedType == 3 && (mAddedSubType == 2 || mAddedSubType == 3) ) { //本页/本章 想法不需要 toolbar
            Log.d("nav","hide tool bar");
            mToolbar.setVisibility(View.GONE);
        }

        // The loading view stays until onSuccess or onFail replaces it.
        stateLayout.showLoadingView();
        presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType, mAddedExtra1, mAddedExtra2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so a later view of this fragment can register
        // again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void TryToLoadContentImplement() {
        // Sends the same request as initView with the stored parameters.
        presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType, mAddedExtra1, mAddedExtra2);
    }

    @Override
    public void onSuccess(String json) {
        stateLayout.showContentView();
        // Old rows are dropped first, so each response replaces the whole list instead of adding
        // to it.
        mItems.clear();
        if (mAddedType == 1) {
            // The JSON array is parsed into the class for this list type; the null checks cover
            // CollectionUtil.asList returning null, which leaves the list empty.
            BookComment[] bookCommentList = JsonUtil.fromJson(json, BookComment[].class);
            List<BookComment> bookComments = CollectionUtil.asList(bookCommentList);
            if (bookComments != null)
                mItems.addAll(bookComments);
        }
        else if (mAddedType == 2) {
            BookNote[] bookNoteList = JsonUtil.fromJson(json, BookNote[].class);
            List<BookNote> bookNotes = CollectionUtil.asList(bookNoteList);
            if (bookNotes != null)
                mItems.addAll(bookNotes);
        }
        else {
            BookThought[] bookThoughtList = JsonUtil.fromJson(json, BookThought[].class);
            List<BookThought> bookThoughts = CollectionUtil.asList(bookThoughtList);

            // The count is posted for every thoughts response, 0 when nothing was parsed, before
            // the tip text and sorting are handled.
            BookThougtCountEvent event = new BookThougtCountEvent(bookThoughts != null ? bookThoughts.size() : 0); //event this page thought count
            EventBus.getDefault().post(event);
            // Page thoughts show a count, so 4 parsed thoughts give 本页共4条想法; chapter thoughts show
            // the chapter from the arguments; whole-book thoughts are sorted and the first one's
            // chapter is shown, or the tip is hidden when there are none.
            if (mAddedSubType == 1) {
                tiptext_tv.setText("本页共" + (bookThoughts != null ? bookThoughts.size() : 0) + "条想法");
            } else if (mAddedSubType == 2) {
                tiptext_tv.setText("第"+mAddedExtra1+"章:"+chapterName);
            } else if (mAddedSubType == 3) {
                if (bookThoughts != null && bookThoughts.size() > 0) {
                    // With "2" the order is chapter number, then paragraph index, both ascending:
                    // (ch 5, p 1), (ch 2, p 9), (ch 2, p 4) become (2,4), (2,9), (5,1), and the
                    // tip then shows chapter 2.
                    Collections.sort(bookThoughts, new BookThoughtComparator("2")); //sort per book thoughts
                    BookThought firstThought = bookThoughts.get(0);
                    tiptext_tv.setText("第"+firstThought.chapterNum+"章:"+firstThought.chapter);
                }
                else {
                    tiptext_tv.setVisibility(View.GONE);
                }
            }
            // Each reply gets its parent's serverThoughtId, so a reply row knows which thought it
            // belongs to.
            if (bookThoughts != null) {
                for (int i=0;i<bookThoughts.size();i++) {
                    if (bookThoughts.get(i).thoughtReplies != null) {
                        for (int j=0;j<bookThoughts.get(i).thoughtReplies.size();j++) {
                            bookThoughts.get(i).thoughtReplies.get(j).bookThoughtId = bookThoughts.get(i).serverThoughtId;
                        }
                    }
                }
                mItems.addAll(bookThoughts);
            }
        }
        // The whole list is redrawn because its contents were replaced.
        if (mMutiTypeAdapter != null)
            mMutiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(int errorCode, String msg) {
        // Only the state layout changes; mItems keeps whatever it held before.
        stateLayout.showErrorView();
    }

    @Subscribe
    public void BookPageThoughtEvent(BookPageThoughtEvent event) {
        long thoughtId = event.thoughtId;
        long replyId = event.replyId;
        String sendName = event.sendName;
        Log.d("thought","BookPageThoughtEvent event.thoughtType:"+event.thoughtType+ " mAddedSubType:"+mAddedSubType+" point:"+this);
        if (event.thoughtType == mAddedSubType)
        {
            Log.d("thought"," add ReplyThoughtFragment");
            // The start goes through a StartFragmentEvent, which startFragment below also
            // receives, so the reply screen opens with BOOK_THOUGHT_REPLY_REQUEST and its result
            // comes back to onFragmentResult.
            EventBus.getDefault().post(
                    new StartFragmentEvent(ReplyThoughtFragment.newInstance(mUserId, mBookId, bookName, chapterName, mItems.size(), thoughtId, replyId, sendName, -1, mAddedExtra1, -1)));
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // When the reply screen finishes with RESULT_OK the list reloads, so new replies appear;
        // any other result leaves it as it is.
        if (requestCode == BOOK_THOUGHT_REPLY_REQUEST && resultCode == RESULT_OK) {
            stateLayout.showLoadingView();
            presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType, mAddedExtra1, mAddedExtra2);
        }
    }

    @Subscribe
    public void startFragment(StartFragmentEvent event){
        // cancelEventDelivery stops the event from reaching subscribers later in the delivery
        // order, so the fragment is started once.
        startForResult(event.fragment, BOOK_THOUGHT_REPLY_REQUEST);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe
    public void showPopupWindow(final ReplyOnClickEvent event) {
        final long replyId = event.replyId;
        final String replyContent = event.replyContent;
        final long thoughtId = event.thoughtId;
        final String sendName = event.sendName;
        final int sendId = event.sendId;
        final int parentPosition = event.parentPosition;
        final int position = event.position;
        final View view = event.view;

        View popupView = LayoutInflater.from(_mActivity).inflate(R.layout.book_thought_reply_popup, null);
        LinearLayout copy_ll = (LinearLayout) popupView.findViewById(R.id.copy_ll);
        LinearLayout reply_ll = (LinearLayout) popupView.findViewById(R.id.reply_ll);
        LinearLayout report_ll = (LinearLayout) popupView.findViewById(R.id.report_ll);
        ImageView report_iv = (ImageView) popupView.findViewById(R.id.report_iv);
        TextView report_tv = (TextView) popupView.findViewById(R.id.report_tv);
        LinearLayout delete_ll = (LinearLayout) popupView.findViewById(R.id.delete_ll);
        // A reply whose sender id equals the user's id can be deleted but not reported; other
        // people's replies can be reported but not deleted.
        if (sendId == mUserId) { //自己的回复显示删除 隐藏举报
            delete_ll.setVisibility(View.VISIBLE);
            report_ll.setVisibility(View.GONE);
        }
        else { //他人的回复 显示举报 隐藏删除
            delete_ll.setVisibility(View.GONE);
            report_ll.setVisibility(View.VISIBLE);
        }

        // Fixed size of 600 by 180 pixels, and focusable so it takes touches while open.
        final PopupWindow popupWindow = new PopupWindow(popupView, 600, 180, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_01));

        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Placed right above the touched view: for a view whose top sits at screen y 900, the
        // pop-up's top goes to 900 - 180 = 720, level with the view's left edge.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());

        //复制
        copy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ClipboardManager cmb = (ClipboardManager)_mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(replyContent);
                ToastUtil.showToast("复制成功");
            }
        });

        //回复
        reply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The event is tagged with this list's subtype, so the BookPageThoughtEvent
                // handler above accepts it and opens ReplyThoughtFragment for this reply.
                BookPageThoughtEvent event = new BookPageThoughtEvent(thoughtId, replyId, sendName,-1,0);
                event.thoughtType = mAddedSubType;
                EventBus.getDefault().post(event);
            }
        });

        //删除
        delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                new AlertDialog.Builder(_mActivity).setMessage("确认删除吗？").setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The row and reply index are read when the user confirms; the checks skip
                        // the call when the row is not a thought or the thought has no reply at
                        // that index.
                        Object object = mItems.get(parentPosition);
                        if (object instanceof BookThought) {
                            BookThought item = (BookThought) object;
                            if (item.thoughtReplies != null
                                    &&  item.thoughtReplies.size() > position) {
                                ThoughtReply thoughtReply = item.thoughtReplies.get(position);
                                showProgressDialog("加载中……");
                                Util.deleteThoughtReply(mUserId, thoughtReply.replyId, new BaseView() {
                                    @Override
                                    public void onSuccess(String json) {
                                        // On success the reply is taken out of its thought's list
                                        // and the whole list is redrawn, since the reply lives
                                        // inside a thought row; on failure only the dialog closes.
                                        hideProgressDialog();
                                        ((BookThought)mItems.get(parentPosition)).getThoughtReplies().remove(position);
                                        mMutiTypeAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String msg) {
                                        hideProgressDialog();
                                    }
                                });
                            }
                        }
                    }
                }).create().show();
            }
        });

        //举报
        report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The sender check is repeated here even though the report row is already hidden
                // for the user's own replies.
                if (sendId != mUserId) {
                    ReaderDialogUtil.makeComplainPopupWindow(_mActivity, mUserId, replyId, 2, "举报成功");
                }
            }
        });
    }

    @Subscribe
    public void bookThoughtDeleteEvent(BookThoughtDeleteEvent event) {
        if (event.thoughtType != mAddedSubType) {
            return;
        }
        final int position = event.position;
        // The thought is read at the event's position before the dialog opens, so its id and
        // fields are fixed before the user answers.
        final BookThought bookThought = (BookThought) mItems.get(position);
        final long thoughtId = bookThought.serverThoughtId;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(_mActivity).setMessage("确定删除吗？").setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The thought leaves the list and the screen before the server call returns. A
                // failed server call reloads the list.
                mItems.remove(position);
                // For page thoughts the tip is a count, and that list holds only thoughts, so
                // mItems.size() after the removal is the new count: 4 becomes 3.
                if (mAddedSubType == 1)
                    tiptext_tv.setText("本页共" + mItems.size() + "条想法");
                if (mMutiTypeAdapter != null)
                    mMutiTypeAdapter.notifyItemRemoved(position);
                Util.deleteThought(mUserId, thoughtId, new BaseView() {
                    @Override
                    public void onSuccess(String json) {
                        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
                        // Only thoughts with bookType 0 are removed from the open reader, and only
                        // when a reader instance exists.
                        if (bookThought.bookType == 0 && reader != null) {
                            reader.removeBookThought(thoughtId);
                        }
                        // The local copy is removed by server id, then two events go out: one
                        // carries the thought's page index, the other asks for the book details
                        // again.
                        DbBookUtil.getInstance().deleteBookThoughtByServerId(bookThought.serverThoughtId);

                        EventBus.getDefault().post(new PDFBookThoughtUploadSuccessEvent(bookThought.pageIndex));
                        EventBus.getDefault().post(new BookDetailFragmentRefreshEvent()); //发出获取书籍详情的请求
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtil.showToast("删除失败");
                        stateLayout.showLoadingView();
                        presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType, mAddedExtra1, mAddedExtra2);
                    }
                });
            }
        });
        alertDialog.create();
        alertDialog.show();
        // Delivery is cancelled as soon as the dialog shows, whatever the user answers, so
        // subscribers later in the order never receive a matching delete.
        EventBus.getDefault().cancelEventDelivery(event);
    }


    @Subscribe
    public void reportClickEvent(ReportClickEvent event) {
        Log.d("ReportClickEvent","got ReportClickEvent");
        // The event's position picks the row to report.
        showReportPopupWindow(event.postion);
    }

    /** A thought's like in this list, sent by one registered list only: a like sent twice is taken back. */
    @Subscribe(priority = 3)
    public void bookThoughtsLikeEvent(BookThoughtsLikeEvent event) {
        if (event.objectType != 2) return; // a comment's like: the comments' screen sends it
        // The like is sent without changing mItems or redrawing the list.
        Util.likeObject(mUserId, (int) event.thoughtId, event.likeType, event.objectType);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Opens the complaint pop-up for the row at postion: a thought goes with its server id and
     * kind 2, a comment with its id and kind 1, and any other row, such as a note, only shows a
     * toast.
     */
    public void showReportPopupWindow(int postion) {
        Object object = mItems.get(postion);
        if (object instanceof BookThought) {
            final BookThought bookThought = (BookThought) object;
            ReaderDialogUtil.makeComplainPopupWindow(_mActivity, mUserId, bookThought.serverThoughtId, 2, "举报成功");
        }
        else if (object instanceof BookComment) {
            BookComment bookComment = (BookComment) object;
            ReaderDialogUtil.makeComplainPopupWindow(_mActivity, mUserId, bookComment.getId(), 1, "举报成功");
        }
        else {
            ToastUtil.showToast("Warning");
        }

    }

    @Subscribe
    public void BookCommentsInnerDeleteEvent(final BookCommentsInnerDeleteEvent event) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(_mActivity);
        dialog.setMessage("确定要删除这一条评论吗?").setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                showProgressDialog("正在加载……");
                presenter.deleteComment(mUserId, event.commentId, new BaseView() {
                    @Override
                    public void onSuccess(String json) {
                        hideProgressDialog();
                        // The row at the event's position is removed only after the server reports
                        // success; CommentRefreshEvent is then posted for subscribers to refresh
                        // their comments.
                        mItems.remove(event.position);
                        EventBus.getDefault().post(new CommentRefreshEvent());
                        if (mMutiTypeAdapter != null)
                            mMutiTypeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        hideProgressDialog();
                    }
                });
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create();
        dialog.show();
    }

    @Subscribe
    public void processCommonPositionEvent(CommonPositionEvent event) {
        if (event.function == 0) {
            final BookNote bookNote = (BookNote) mItems.get(event.position);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("确定要删除这一条吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showProgressDialog("正在加载……");
                            // The request runs on an IO thread and its result is handled on the
                            // main thread, where the dialogs and the adapter can be touched.
                            model.deleteBookNote(mUserId, bookNote.serverBookNoteId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ApiResponseBean<Void>>() {
                                        @Override
                                        public void accept(ApiResponseBean<Void> apiResponseBean) throws Exception {
                                            hideProgressDialog();
                                            if (apiResponseBean != null) {
                                                // The local row, the reader's selection and the list
                                                // row are removed only when the server reports
                                                // success. An unsuccessful answer shows its message,
                                                // a null answer shows a server error, and a thrown
                                                // error shows the throwable's message.
                                                if (apiResponseBean.isSuccess()) {
                                                    DbBookUtil.getInstance().deleteBookNoteByServerId(bookNote.serverBookNoteId);
                                                    ((FBReaderApp)ZLApplication.Instance()).removeSelectionBookNote(bookNote);
                                                    mItems.remove(event.position);
                                                    if (mMutiTypeAdapter != null)
                                                        mMutiTypeAdapter.notifyDataSetChanged();
                                                }
                                                else {
                                                    ToastUtil.showToast(apiResponseBean.getMsg());
                                                }
                                            }
                                            else
                                                ToastUtil.showToast("服务器错误");
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            ToastUtil.showToast(throwable.getMessage());
                                            hideProgressDialog();
                                        }
                                    });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            builder.show();
        }
        else if (event.function == 1) {
            BookNote bookNote = (BookNote) mItems.get(event.position);
            FBReaderApp app = (FBReaderApp) ZLApplication.Instance();
            // Moves the reader's text view to the note's paragraph, element and character, shows
            // that view, stores the position and then finishes the hosting activity.
            app.getTextView().gotoPosition(bookNote.paragraphIndex,bookNote.elementIndex,bookNote.charIndex);
            app.showBookTextView();
            app.storePosition();
            _mActivity.finish();
        }
    }

    public void showProgressDialog(String msg){
        // The dialog is built once and reused while it exists; back and outside touches cannot
        // cancel it, so it stays until hideProgressDialog runs.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void hideProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            // Dropping the reference means the next showProgressDialog builds a new dialog.
            progressDialog = null;
        }
    }

    /**
     * Orders thoughts by chapter number, then by paragraph index: type "1" gives descending order
     * and any other value ascending order. This class only ever passes "2". Thoughts with equal
     * chapter and paragraph compare as 0, and Collections.sort is stable, so they keep the order
     * they arrived in.
     */
    private class BookThoughtComparator implements Comparator<BookThought> {

        private String type;

        BookThoughtComparator(String type) {
            this.type = type;
        }

        @Override
        public int compare(BookThought l, BookThought r) {
            // Descending branch: r is compared against l, so chapter 5 sorts before chapter 2, and
            // within one chapter paragraph 9 comes before paragraph 4.
            if (type.equals("1")) {
                if (r.chapterNum > l.chapterNum) {
                    return 1;
                } else if (r.chapterNum < l.chapterNum) {
                    return -1;
                } else {
                    if (r.paragraphIndex > l.paragraphIndex) {
                        return 1;
                    } else if (r.paragraphIndex < l.paragraphIndex) {
                        return -1;
                    }
                    return 0;
                }
            } else {
                // Ascending branch: chapter 2 comes before chapter 5, and within one chapter
                // paragraph 4 comes before paragraph 9.
                if (l.chapterNum > r.chapterNum) {
                    return 1;
                } else if (l.chapterNum < r.chapterNum) {
                    return -1;
                } else {
                    if (l.paragraphIndex > r.paragraphIndex) {
                        return 1;
                    } else if (l.paragraphIndex < r.paragraphIndex) {
                        return -1;
                    }
                    return 0;
                }
            }
        }
    }
}
