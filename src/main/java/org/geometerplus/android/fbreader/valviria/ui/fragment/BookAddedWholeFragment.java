/*
 * Shows one book's comments, notes or thoughts in a single-column RecyclerView and keeps that list
 * in step with user actions. The arguments bundle fixes what is loaded. initView asks the
 * presenter for data, and onSuccess or onFail then fills mItems or shows the error state. The
 * adapter is notified after each change. EventBus events from the row providers drive the reply
 * popup, deletes, reports and likes. Each handler first checks the event's thoughtType against
 * mAddedSubType, so several instances of this fragment can be alive and only the matching one
 * reacts.
 */
package org.geometerplus.android.fbreader.valviria.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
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
import org.geometerplus.android.fbreader.valviria.ui.event.BookDetailFragmentRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThougtCountEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookWholeThoughtRefreshEvent;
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

public class BookAddedWholeFragment extends StateLayoutBaseFragment implements BaseView{

    /**
     * Filled from the arguments bundle in onCreate. If there is no bundle, the numbers stay 0 and
     * the strings stay empty, and a 0 type falls into the thoughts branch everywhere.
     */
    int mUserId = 0;
    long mBookId = 0;
    /**
     * Picks the content kind: 1 loads BookComment rows, 2 loads BookNote rows, and any other value
     * loads BookThought rows.
     */
    int mAddedType = 0;
    /**
     * For thoughts, sets the header: 1 shows a per-page count, 2 shows a fixed chapter title, and
     * 3 makes the header follow the first visible row. It is also matched against each event's
     * thoughtType.
     */
    int mAddedSubType = 0;
    /**
     * In subtype 2 this is printed as the chapter number in the header.
     */
    int mAddedExtra1 = 0;
    int mAddedExtra2 = 0;
    String bookName = "";
    String chapterName = "";

    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mMutiTypeAdapter;
    /**
     * The list handed to the adapter. onSuccess clears and refills it on each load, and the delete
     * handlers remove from it in place. All positions carried by events index into it.
     */
    private List<Object> mItems = new ArrayList<>();
    private TextView tiptext_tv;

    BookCommentPresenter presenter;

    private PopupWindow reportPopupWindow;
    //进度条
    private ProgressDialog progressDialog;

    /**
     * Request code for startForResult. onFragmentResult reloads only when a result comes back with
     * this code and RESULT_OK.
     */
    public static final int BOOK_THOUGHT_REPLY_REQUEST = 11;

    private BookDetailModel model;

    /**
     * Packs every value into the arguments bundle under the keys onCreate reads back, so the
     * values are restored when the system recreates the fragment.
     */
    public static BookAddedWholeFragment newInstance(int userId,long bookId,int addedType,int addedSubType,int addedExtra1,int addedExtra2,String bookName,String chapterName){
        BookAddedWholeFragment fragment = new BookAddedWholeFragment();
        Bundle args = new Bundle();
        args.putInt("userId",userId);
        args.putLong("bookId", bookId);
        args.putInt("addedType", addedType);
        args.putInt("addedSubType", addedSubType);
        args.putInt("addedExtra1", addedExtra1);
        args.putInt("addedExtra2", addedExtra2);
        args.putString("bookName",bookName);
        args.putString("chapterName",chapterName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments(); // 获取参数包中的参数
        if (bundle != null) {

            mUserId = bundle.getInt("userId");
            mBookId = bundle.getLong("bookId");
            mAddedType = bundle.getInt("addedType");
            mAddedSubType = bundle.getInt("addedSubType");
            mAddedExtra1 = bundle.getInt("addedExtra1");
            mAddedExtra2 = bundle.getInt("addedExtra2");
            bookName = bundle.getString("bookName","");
            chapterName = bundle.getString("chapterName","");
        }
        // The presenter must exist before onCreateView, because initView starts the first load
        // through it. It calls back onSuccess or onFail on this fragment as its BaseView.
        presenter = new BookCommentPresenter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.common_only_state_layout,container,false);
        initView(view);
        return view;
    }

    private void initView(View view){
        // Registration is undone in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so initView must run only once per view.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        tiptext_tv = (TextView)view.findViewById(R.id.tiptext_tv);

        // Besides the toolbar title, the branch decides whether the thoughts header line is shown;
        // it is hidden for comments and notes.
        if(mAddedType==1){
            initStateLayoutAndToolbar(view, "书 评");
            tiptext_tv.setVisibility(View.GONE);
        }else if(mAddedType==2){
            tiptext_tv.setVisibility(View.GONE);
            initStateLayoutAndToolbar(view, "笔 记");
            model = new BookDetailModel(getContext());
        }else{
            tiptext_tv.setVisibility(View.VISIBLE);
            initStateLayoutAndToolbar(view, "想 法");
        }

        mMutiTypeAdapter = new MultiTypeAdapter(mItems);
        mMutiTypeAdapter.register(BookComment.class, new BookInnerCommentProvider());
        mMutiTypeAdapter.register(BookNote.class, new BookInnerNoteProvider());
        // The thoughts provider gets the subtype so it can tag the events it posts, and those tags
        // are what the thoughtType checks below compare against.
        mMutiTypeAdapter.register(BookThought.class, new BookThoughtsProvider(mAddedSubType));
        mMutiTypeAdapter.register(RawText.class, new RawTextProvider());

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMutiTypeAdapter);
        // Keeps the subtype 3 header on the chapter of the first visible thought while the user
        // scrolls.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                Log.d("scroll", "firstVisibleItemPosition:" + firstVisibleItemPosition);

                // 列表为空时没有可见项
                if(mAddedType==3 && mAddedSubType==3
                        && firstVisibleItemPosition >= 0 && firstVisibleItemPosition < mItems.size()){
                    // The cast holds because in type 3 onSuccess adds only BookThought items. The
                    // size check also covers -1, the no-position value, and a list that has just
                    // shrunk.
                    BookThought thought = (BookThought)mItems.get(firstVisibleItemPosition);
                    tiptext_tv.setText("第"+thought.chapterNum +"章:"+thought.chapter);
                }
            }
        });


        // Subtypes 2 and 3 of thoughts run without a toolbar. This comes after
        // initStateLayoutAndToolbar, which sets the toolbar up first.
        if(mAddedType==3 && (mAddedSubType==2 || mAddedSubType==3)){
            Log.d("nav","hide tool bar");
            mToolbar.setVisibility(View.GONE);
        }

        // Loading state first; the presenter's callback then swaps in the content or error view.
        stateLayout.showLoadingView();
        presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType,mAddedExtra1,mAddedExtra2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Retry hook from the state layout; it repeats the same request with the stored arguments.
     */
    @Override
    public void TryToLoadContentImplement() {

        presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType,mAddedExtra1,mAddedExtra2);
    }

    /**
     * Parses the JSON as an array of the type chosen by mAddedType. Either asList result may be
     * null, in which case the list is left empty.
     */
    @Override
    public void onSuccess(String jsonData) {
        stateLayout.showContentView();
        mItems.clear();
        if(mAddedType==1) {
            BookComment[] arr = JsonUtil.fromJson(jsonData,BookComment[].class);
            List<BookComment> comments = CollectionUtil.asList(arr);
            if (comments != null) {
                mItems.addAll(comments);
            }
        }else if(mAddedType==2){
            BookNote[] arr = JsonUtil.fromJson(jsonData,BookNote[].class);
            List<BookNote> notes = CollectionUtil.asList(arr);
            if (notes != null) {
                mItems.addAll(notes);
            }

        }else{
            BookThought[] arr = JsonUtil.fromJson(jsonData,BookThought[].class);
            List<BookThought> thoughts = CollectionUtil.asList(arr);

            //发消息
            BookThougtCountEvent event = new BookThougtCountEvent(thoughts!=null?thoughts.size():0);
            // Posted on every thoughts load, with 0 when parsing gave no list, so listeners also
            // see an empty result.
            EventBus.getDefault().post(event);

            //当前页的想法数量
            if(mAddedSubType==1){
                tiptext_tv.setText("本页共"+(thoughts!=null?thoughts.size():0)+"条想法");
            }else if(mAddedSubType==2){
                tiptext_tv.setText("第"+mAddedExtra1+"章:"+chapterName);
            }else if(mAddedSubType==3){
                if(thoughts!=null && thoughts.size()>0){
                    // Type "2" sorts ascending by chapterNum, then paragraphIndex. For example,
                    // thoughts at (3,1), (1,7) and (1,2) become (1,2), (1,7), (3,1), and the
                    // header shows chapter 1. Only subtype 3 reorders; the others keep server
                    // order.
                    Collections.sort(thoughts, new BookThoughtComparator("2"));
                    BookThought thought = thoughts.get(0);
                    tiptext_tv.setText("第"+thought.chapterNum +"章:"+thought.chapter);
                }else{
                    tiptext_tv.setVisibility(View.GONE);
                }
            }

            // Stamps each reply with its parent's serverThoughtId; a thought with id 42 and three
            // replies gives all three bookThoughtId 42. Thoughts with a null reply list are
            // skipped.
            if (thoughts != null) {
                for (int i=0;i<thoughts.size();i++){
                    if(thoughts.get(i).thoughtReplies==null){
                        continue;
                    }
                    for ( int j=0;j<thoughts.get(i).thoughtReplies.size();j++){
                        thoughts.get(i).thoughtReplies.get(j).bookThoughtId = thoughts.get(i).serverThoughtId;
                    }
                }

                mItems.addAll(thoughts);
            }
        }
        // The adapter is only built in initView, so a callback that arrives without it just
        // updates the list.
        if (mMutiTypeAdapter != null) {
            mMutiTypeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFail(int code, String message) {

        stateLayout.showErrorView();

    }
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);


        // A reply fragment opened via startFragment finished with changes, so the whole list is
        // fetched again.
        if (requestCode == BOOK_THOUGHT_REPLY_REQUEST && resultCode == RESULT_OK){
            stateLayout.showLoadingView();
            presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType,mAddedExtra1,mAddedExtra2);
        }
    }

    /**
     * Any such event reloads this instance, with no subtype filter.
     */
    @Subscribe
    public void BookWholeThoughtRefreshEvent(BookWholeThoughtRefreshEvent addedEvent){
        stateLayout.showLoadingView();
        presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType,mAddedExtra1,mAddedExtra2);
    }

    @Subscribe
    public void startFragment(StartFragmentEvent event){
        startForResult(event.fragment,BOOK_THOUGHT_REPLY_REQUEST);
        // Stops further delivery so only the first subscriber to receive this event opens the
        // fragment.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe
    public void showPopupWindow(ReplyOnClickEvent replyOnClickEvent){
        // Reply rows of another subtype belong to another instance of this fragment.
        if(replyOnClickEvent.thoughtType != mAddedSubType){
            return;
        }
        final long replyId = replyOnClickEvent.replyId;
        final String replyContent = replyOnClickEvent.replyContent;
        final  long thoughtId = replyOnClickEvent.thoughtId;
        final String sendName = replyOnClickEvent.sendName;
        final int sendId = replyOnClickEvent.sendId;
        final int parentPosition = replyOnClickEvent.parentPosition;
        final int position = replyOnClickEvent.position;
        final View v = replyOnClickEvent.view;

        View contentView = LayoutInflater.from(_mActivity)
                .inflate(R.layout.book_thought_reply_popup, null);
        LinearLayout copy_ll = (LinearLayout) contentView.findViewById(R.id.copy_ll);
        LinearLayout reply_ll = (LinearLayout) contentView.findViewById(R.id.reply_ll);
        LinearLayout report_ll = (LinearLayout) contentView.findViewById(R.id.report_ll);
        ImageView report_iv = (ImageView) contentView.findViewById(R.id.report_iv);
        TextView report_tv = (TextView) contentView.findViewById(R.id.report_tv);
        LinearLayout delete_ll = (LinearLayout) contentView.findViewById(R.id.delete_ll);

        // The user's own reply can be deleted but not reported; anyone else's reply can be
        // reported but not deleted.
        if(sendId==mUserId){
            delete_ll.setVisibility(View.VISIBLE);
            report_ll.setVisibility(View.GONE);
        }else{
            delete_ll.setVisibility(View.GONE);
            report_ll.setVisibility(View.VISIBLE);
        }

        // Fixed 600 by 180 pixel popup; the fourth argument makes it focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, 600,
                180, true);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_01));
        int[] location = new int[2];
        // 获取在整个屏幕内的绝对坐标
        v.getLocationOnScreen(location);

        // Places the popup right above the tapped view. An anchor whose top is at screen y 900
        // puts the popup at y 720.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                location[1] - popupWindow.getHeight());

        copy_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ClipboardManager clipboard = (ClipboardManager) _mActivity
                        .getSystemService(Activity.CLIPBOARD_SERVICE);
                clipboard.setText(replyContent);
                ToastUtil.showToast("复制成功");

            }

        });

        reply_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Hands the reply target to whatever subscribes to BookThoughtEvent; this fragment
                // does not handle it itself.
                EventBus.getDefault().post(new BookThoughtEvent(thoughtId,replyId,sendName,-1,0));
            }

        });

        delete_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                new AlertDialog.Builder(_mActivity)
                        .setMessage("确认删除吗？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // parentPosition and position were captured when the popup opened, so they
                        // index the list as it was then. The size check avoids reading past the
                        // reply list.
                        final Object item = mItems.get(parentPosition);
                        if(item instanceof BookThought){
                            BookThought thought = (BookThought) item;
                            if(thought.thoughtReplies!=null && thought.thoughtReplies.size() > position){
                                final ThoughtReply reply = thought.thoughtReplies.get(position);
                                showProgressDialog("加载中……");
                                Util.deleteThoughtReply(mUserId, reply.replyId, new BaseView() {
                                    @Override
                                    public void onSuccess(String jsonData) {
                                        hideProgressDialog();
                                        // Removes the reply locally only after the server confirms
                                        // the delete. On failure the dialog is just closed and the
                                        // list is left unchanged.
                                        BookThought itemThought = ((BookThought) mItems.get(parentPosition));
                                        itemThought.getThoughtReplies().remove(position);
                                        mMutiTypeAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        hideProgressDialog();
                                    }
                                });
                            }
                        }
                    }
                }).create().show();
            }

        });

        report_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if(sendId != mUserId){
                    // Reports the reply by replyId with object type 2, the same type
                    // showReportPopupWindow uses for thoughts.
                    ReaderDialogUtil.makeComplainPopupWindow(_mActivity,mUserId,replyId,2,"举报成功");
                }
            }

        });

    }

    @Subscribe
    public void bookThoughtDeleteEvent(BookThoughtDeleteEvent deleteEvent){
        // Only the instance whose subtype tagged the row handles the delete.
        if (deleteEvent.thoughtType != mAddedSubType) {
            return;
        }
        final int position = deleteEvent.position;
        // The thought is read before the dialog opens, so the later callbacks work on this object
        // even after it leaves the list.
        final  BookThought bookThought = (BookThought)mItems.get(position);
        final long thoughtId = bookThought.serverThoughtId;

        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity)
                .setMessage("确定删除吗？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The row is removed from the list and adapter before the server delete is
                        // sent. A failed delete reloads the list.
                        mItems.remove(position);
                        // Only subtype 1 shows a count, so only it is refreshed from the new list
                        // size.
                        if(mAddedSubType==1){
                            tiptext_tv.setText("本页共"+mItems.size()+"条想法");
                        }
                        if (mMutiTypeAdapter != null) {
                            mMutiTypeAdapter.notifyItemRemoved(position);
                        }
                        Util.deleteThought(mUserId, thoughtId, new BaseView() {
                            @Override
                            public void onSuccess(String jsonData) {

                                FBReaderApp fbreader = (FBReaderApp) FBReaderApp
                                        .Instance();

                                // Book type 0 thoughts are also dropped from the running reader
                                // app when one exists. The local database row is deleted in every
                                // case.
                                if(bookThought.bookType==0 && fbreader!=null){
                                    fbreader.removeBookThought(thoughtId);
                                }
                                DbBookUtil.getInstance().deleteBookThoughtByServerId(bookThought.serverThoughtId);

                                // Tells other screens to redraw the page at pageIndex and the book
                                // detail to refresh.
                                EventBus.getDefault().post(new PDFBookThoughtUploadSuccessEvent(bookThought.pageIndex));
                                EventBus.getDefault().post(new BookDetailFragmentRefreshEvent());
                            }

                            @Override
                            public void onFail(int code, String message) {
                                // The row was already removed optimistically, so the list is
                                // fetched again to restore it.
                                ToastUtil.showToast("删除失败");
                                stateLayout.showLoadingView();
                                presenter.getBookAdded(mBookId, mUserId, mAddedType, mAddedSubType,mAddedExtra1,mAddedExtra2);
                            }
                        });
                    }
        });
        builder.create();
        builder.show();
        EventBus.getDefault().cancelEventDelivery(deleteEvent);
    }

    @Subscribe
    public void reportClickEvent(ReportClickEvent reportClickEvent){
        // Rows of another subtype belong to another instance.
        if(reportClickEvent.thoughtType != mAddedSubType){
            return;
        }

        // Delivery is cancelled only after the popup is shown, and only by the matching instance.
        showReportPopupWindow(reportClickEvent.postion);
        EventBus.getDefault().cancelEventDelivery(reportClickEvent);
    }

    /** A thought's like in this list, sent by one registered list only: a like sent twice is taken back. */
    @Subscribe(priority = 3)
    public void bookThoughtsLikeEvent(BookThoughtsLikeEvent event) {
        if (event.objectType != 2) return; // a comment's like: the comments' screen sends it
        // At priority 3 this runs before lower-priority subscribers of the same event, and
        // cancelling stops them from seeing it. The thought id is passed as an int.
        Util.likeObject(mUserId, (int) event.thoughtId, event.likeType, event.objectType);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * position indexes mItems, so it must come from the current list.
     */
    public void showReportPopupWindow(int position){
        //显示举报的内容
        Object item = mItems.get(position);

        if(item instanceof BookThought){
            BookThought thought = (BookThought) item;
            // A thought is reported by serverThoughtId with object type 2, and a comment by getId
            // with type 1. Notes and any other item only get a toast.
            ReaderDialogUtil.makeComplainPopupWindow(_mActivity,mUserId,thought.serverThoughtId,2,"举报成功");
        }else if(item instanceof BookComment){
            BookComment comment = (BookComment)item;
            ReaderDialogUtil.makeComplainPopupWindow(_mActivity,mUserId,comment.getId(),1,"举报成功");
        }else{
            ToastUtil.showToast("Warning");
        }
    }

    /**
     * 显示加载进度对话框
     */
    public void showProgressDialog(String str) {
        // Created lazily and reused until hidden. Back presses and outside touches cannot dismiss
        // it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            // 防止用户手动关闭
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(str);
        progressDialog.show();
    }

    /**
     * 隐藏加载进度对话框
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next showProgressDialog build a new dialog.
            progressDialog = null;
        }
    }

    /**
     * Orders thoughts by chapterNum, then paragraphIndex. Type "1" sorts descending, and any other
     * string sorts ascending.
     */
    private class BookThoughtComparator implements Comparator<BookThought>{
        private String type;
        BookThoughtComparator(String type){
            this.type = type;
        }

        @Override
        public int compare(BookThought arg0, BookThought arg1) {

            if(this.type.equals("1")){
                if (arg1.chapterNum > arg0.chapterNum){
                    return 1;
                }
                if (arg1.chapterNum < arg0.chapterNum){
                    return -1;
                }
                if (arg1.paragraphIndex > arg0.paragraphIndex){
                    return 1;
                }
                if (arg1.paragraphIndex < arg0.paragraphIndex){
                    return -1;
                }
                return  0;
            }else{
                // Comparing (2,5) with (2,9): the chapters tie, 5 < 9 gives -1, so (2,5) comes
                // first. Two thoughts at the same spot return 0 and keep their relative order.
                if (arg0.chapterNum > arg1.chapterNum){
                    return 1;
                }
                if (arg0.chapterNum < arg1.chapterNum){
                    return -1;
                }
                if (arg0.paragraphIndex > arg1.paragraphIndex){
                    return 1;
                }
                if (arg0.paragraphIndex < arg1.paragraphIndex){
                    return -1;
                }
                return  0;
            }

        }

    }


}
