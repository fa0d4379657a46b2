/*
 * Lists one book's notes in a pull-to-refresh RecyclerView and lets the user jump to a note or
 * delete it. The fragment is the view side of BookNotePresenter: initView and onRefresh ask it to
 * load, and results return through onSuccess or onFail, which rebuild mItems, the list the adapter
 * reads. Row clicks and delete requests arrive as EventBus events carrying a position into mItems.
 * A delete stores that position in delPosition, asks for confirmation, then calls the presenter;
 * on success the note is removed from the list, from the reader's selections and from the local
 * database, and a refresh event is posted. The fragment registers with EventBus in initView and
 * unregisters in onDestroyView.
 */
package org.geometerplus.android.fbreader.zhidu.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.BookDetailFragmentRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookNoteClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.DeleteBookNoteEvent;
import org.geometerplus.android.fbreader.zhidu.ui.presenter.BookNotePresenter;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookNoteProvider;
import org.geometerplus.android.fbreader.zhidu.ui.view.BookNoteView;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookNoteFragment extends BaseBackFragment implements BookNoteView ,SwipeRefreshLayout.OnRefreshListener{

    private StateLayout mStateLayout;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Backing list handed to the adapter; it is mutated in place and followed by
     * notifyDataSetChanged, so the adapter must keep this same instance. Only BookNote objects are
     * added.
     */
    private List<Object> mItems = new ArrayList<>();

    /**
     * Reader application instance, taken once in onCreate and used for jumping to notes and
     * removing their selections.
     */
    private FBReaderApp mFBReaderApp;

    private BookNotePresenter mPresenter;
    private int mUserId = 0;
    private long mBookId = 0;
    private String mBookName;
    private ProgressDialog mProgressDialog;
    /**
     * Index into mItems of the note pending deletion, -1 until a delete event arrives; the confirm
     * dialog and delBookNoteSuccess both read it.
     */
    private int delPosition = -1;

    public static BookNoteFragment newInstance(int userId, long bookId, String bookName) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("bookId", bookId);
        args.putString("bookName", bookName);
        BookNoteFragment fragment = new BookNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt("userId");
            mBookId = args.getLong("bookId");
            mBookName = args.getString("bookName");
        }
        mFBReaderApp = (FBReaderApp)FBReaderApp.Instance();
        mPresenter = new BookNotePresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_has_swipe_refresh, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onRefresh() {
        // Reloads every note for the same user and book; the answer comes back through onSuccess
        // or onFail.
        mPresenter.loadAllData(mUserId,mBookId);
    }

    @Override
    public void onSuccess(String json) {

        // The spinner is only running when a pull gesture started the load; the first load uses
        // the state layout's loading view instead.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mStateLayout.showContentView();

        // The JSON is parsed as an array of BookNote; a null or empty result leaves mItems empty
        // while the content view stays shown.
        List<BookNote> notes = CollectionUtil.asList(JsonUtil.fromJson(json, BookNote[].class));
        // Clearing first makes a refresh replace the list rather than append to it.
        mItems.clear();
        if(notes != null && notes.size() > 0){
            for(BookNote bookNote : notes){
                // Only notes with bookType 0 are kept. Each kept note gets this screen's book name
                // and id, so every row refers to the book the screen was opened for.
                if(bookNote.bookType == 0){
                    bookNote.bookName = mBookName;
                    bookNote.bookId = mBookId;
                    mItems.add(bookNote);
                }
            }
        }
        if(mMultiTypeAdapter != null){
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int code, String message) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mStateLayout.showErrorView();
        ToastUtil.showToast(message);
    }


    @Override
    public void delBookNoteSuccess(String response) {
        hideProgressDialog();
        // The note object is read before removal because the reader and database clean-up below
        // still need it; delPosition must still point at the row the user confirmed.
        BookNote bookNote = (BookNote)mItems.get(delPosition);
        mItems.remove(delPosition);
        if(mMultiTypeAdapter != null){
            mMultiTypeAdapter.notifyDataSetChanged();
        }
        if(mFBReaderApp != null){  //删除笔记
            mFBReaderApp.removeSelectionBookNote(bookNote);
        }
        DbBookUtil.getInstance().deleteBookNoteByServerId(bookNote.serverBookNoteId);    //同时在数据库里删除

        // Other screens listening for this event can reload after the deletion.
        EventBus.getDefault().post(new BookDetailFragmentRefreshEvent());


    }

    @Override
    public void delBookNoteFailure(int code, String err) {
        hideProgressDialog();
        ToastUtil.showToast(code);
    }

    @Subscribe
    public void bookNoteClickEvent(BookNoteClickEvent param) {
        // The position indexes mItems directly, so it must match the list as the adapter currently
        // shows it.
        int position = param.position;
        Log.d("reader","BookNoteFragment bookNoteClickEvent");
        Object item = mItems.get(position);
        if(item instanceof BookNote){
            BookNote bookNote = (BookNote)item;
            FBView view = mFBReaderApp.getTextView();
            // With no text view nothing happens and the activity stays open; otherwise the
            // activity is finished, the view moves to the note's paragraph, element and character,
            // and that position is stored.
            if (view != null) {
                _mActivity.finish();
                view.gotoPosition(bookNote.paragraphIndex, bookNote.elementIndex, bookNote.charIndex);
                mFBReaderApp.showBookTextView();
                mFBReaderApp.storePosition();
            }
        }
    }

    @Subscribe
    public void DeleteBookNote(DeleteBookNoteEvent param){
        Log.d("reader","BookNoteFragment DeleteBookNoteEvent event delPosition:"+delPosition);

        // The position is saved before the dialog opens so the positive button and the later
        // success callback act on the same row.
        delPosition = param.position;
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setMessage("确定删除吗？")
                .setPositiveButton("是",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        BookNote bookNote = (BookNote)mItems.get(delPosition);
                        if(bookNote != null && mPresenter != null){
                            showProgressDialog();
                            // The long server id is narrowed to int for the presenter call, so
                            // only its low 32 bits are passed.
                            mPresenter.delBookNote(mUserId,(int)bookNote.serverBookNoteId);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("否",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        builder.show();
    }

    /**
     * A new dialog is made on each call; hideProgressDialog dismisses it and clears the field, so
     * a second hide does nothing.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(_mActivity);
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.show();
    }
    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so events reach this fragment only while its
        // views exist.
        EventBus.getDefault().unregister(this);
    }



    private void initView(View view) {
        // Registration happens each time the view is created, matching the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);

        mStateLayout = (StateLayout)view.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar)view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView)view.findViewById(R.id.title_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        //设置RecycleView属性
        mRecyclerView.setBackgroundResource(R.drawable.bg_1);
        // One spacing value is used for both the padding and the margins on all four sides.
        int size = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        mRecyclerView.setPadding(size,size,size,size);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = size;
        params.rightMargin = size;
        params.topMargin = size;
        params.bottomMargin = size;
        mRecyclerView.setLayoutParams(params);

        mToolbar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(BookNote.class, new BookNoteProvider());

        // A grid with a single span lays the notes out as a one-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity,1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // The first load shows the loading view; onSuccess or onFail replaces it.
        mStateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId,mBookId);

    }
}
