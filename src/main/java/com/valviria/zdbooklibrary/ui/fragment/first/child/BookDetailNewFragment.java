/*
 * Shows one book's detail page as a single full-width RecyclerView list, with the presenter
 * supplying the data and this fragment acting as its view. On creation the fragment reads the
 * user, book and page depth from its arguments and builds the presenter. When the view is built it
 * subscribes to EventBus and asks the presenter for the book detail. Item providers and other
 * screens post click events; each handler checks the page depth and passes the matching ones to
 * the presenter, which answers through the show/hide callbacks below. Several detail pages can be
 * stacked, and the shared page depth keeps one page from acting on another's events.
 */
package com.valviria.zdbooklibrary.ui.fragment.first.child;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valviria.booklibrarymvp.event.CommentRefreshEvent;
import com.valviria.booklibrarymvp.model.bean.BookCatalog;
import com.valviria.booklibrarymvp.model.bean.BookComment;
import com.valviria.booklibrarymvp.model.bean.BookContents;
import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.model.bean.FooterLoadMoreBean;
import com.valviria.booklibrarymvp.model.bean.HotBook;
import com.valviria.booklibrarymvp.model.bean.LibraryCategory;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.model.BookStateAdded;
import com.valviria.zdbooklibrary.mvp.model.StateLayoutModel;
import com.valviria.zdbooklibrary.mvp.presenter.BookDetailPresenter;
import com.valviria.zdbooklibrary.mvp.view.BookDetailNewView;
import com.valviria.zdbooklibrary.ui.adapter.BookItemDecoration;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookCatalogProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookDetailProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookDetailRecommendTitleProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.ContentsItemAdapterProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.ContentsProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.FooterLoadMoreProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.HotBookProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.StateLayoutProvider;
import com.valviria.zdbooklibrary.ui.event.AddBookToShelfEvent;
import com.valviria.zdbooklibrary.ui.event.BookContentsClickEvent;
import com.valviria.zdbooklibrary.ui.event.BookDetailHotBookClickEvent;
import com.valviria.zdbooklibrary.ui.event.BookDetailWriteCommentEvent;
import com.valviria.zdbooklibrary.ui.event.ClickBookReadButtonEvent;
import com.valviria.zdbooklibrary.ui.event.ClickDownloadButtonEvent;
import com.valviria.zdbooklibrary.ui.event.ContentsSpinnerSelectEvent;
import com.valviria.zdbooklibrary.ui.event.ShowHideMainFragmentEvent;
import com.valviria.zdbooklibrary.ui.event.StateLayoutRetryEvent;
import com.valviria.zdbooklibrary.ui.event.SwitchBookDetailCatalog;
import com.valviria.zdbooklibrary.ui.fragment.MainFragment;

import org.geometerplus.android.fbreader.valviria.ui.event.BookCommentsDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookDetailFragmentRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReportClickEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.WriteCommentFragmentSuccessEvent;
import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.WriteCommentFragment;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookCommentProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookDetailNewFragment extends BaseFragment implements BookDetailNewView{

    private Toolbar mToolbar;
    private StateLayout mStateLayout;
    private TextView mToolTitle;
    private RecyclerView mRecyclerView;

    private BookDetailPresenter presenter;
    private PopupWindow reportPopupWindow;
    private ImageView addBookShelfIV;

    /**
     * Zero until onCreate reads it from the arguments; every request to the presenter uses it
     * together with userId.
     */
    private long bookId;
    private String bookName;
    private int userId;
    /**
     * Depth of this detail page in a stack of detail pages, starting at 1. The item providers are
     * built with the same count, and the handlers that compare counts ignore any event whose count
     * differs.
     */
    private int fragmentPageCount = 1;

    /**
     * Used both as the grid's column count and as every item's span, so each row holds exactly one
     * full-width item.
     */
    private int SPAN_COUNT = 3;
    private ProgressDialog progressDialog;

    /**
     * Wraps a caller-built Bundle as-is; keys it lacks fall back to the defaults in onCreate.
     */
    public static BookDetailNewFragment newInstance(Bundle args){
        BookDetailNewFragment fragment = new BookDetailNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs the four values under the keys onCreate reads back, so the keys in both places must
     * match.
     */
    public static BookDetailNewFragment newInstance(int userId, long bookId, String bookName,
                                                    int fragmentPageCount){
        Bundle bundle = new Bundle();
        bundle.putInt("userId",userId);
        bundle.putLong("bookId",bookId);
        bundle.putString("bookName",bookName);
        bundle.putInt("fragmentPageCount",fragmentPageCount);
        BookDetailNewFragment fragment = new BookDetailNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults (user 0, book 0, null name, depth 1).
        // If a Bundle lacks the fragmentPageCount key, getInt returns 0 and replaces the default
        // 1.
        if(arguments != null){
            userId = arguments.getInt("userId");
            bookId = arguments.getLong("bookId");
            bookName = arguments.getString("bookName");
            fragmentPageCount = arguments.getInt("fragmentPageCount");
        }
        // Built here rather than in initView so the presenter already exists when initView calls
        // getBookDetail.
        presenter = new BookDetailPresenter(_mActivity,this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_detail, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released first, then EventBus. Unregistering here pairs with the
        // register call in initView, so a fragment whose view is gone receives no events and a
        // rebuilt view can register again.
        presenter.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view){
        // Registers before any request is sent, so events posted while the detail loads are not
        // missed.
        EventBus.getDefault().register(this);

        mToolbar = view.findViewById(R.id.toolbar);
        mStateLayout = view.findViewById(R.id.stateLayout);
        mToolTitle = view.findViewById(R.id.title_tv);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        addBookShelfIV = view.findViewById(R.id.add_book_to_shelf_iv);
        mToolTitle.setText("图书详情");
        mToolbar.setNavigationIcon(ImageUtil.tintDrawable(_mActivity,R.drawable.ic_arrow_back_white_24dp,R.color.grey));
        initToolbarNav(mToolbar);

        GridLayoutManager manager = new GridLayoutManager(_mActivity,SPAN_COUNT);
        mRecyclerView.setLayoutManager(manager);
        // Returns the full span count for every position, which makes the grid behave like a
        // one-column list. The same lookup goes to the item decoration so spacing follows the same
        // spans.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return SPAN_COUNT;
            }
        };
        manager.setSpanSizeLookup(spanSizeLookup);
        int space = getResources().getDimensionPixelSize(R.dimen.normal_space);
        mRecyclerView.addItemDecoration(new BookItemDecoration(space,spanSizeLookup));
        // The shelf icon shows the main screen (ShowHideMainFragmentEvent with 1) and then pops
        // the stack back to MainFragment without removing MainFragment itself.
        addBookShelfIV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new ShowHideMainFragmentEvent(1));
                        popTo(MainFragment.class,false);
                    }
                }
        );
        presenter.getBookDetail(userId, bookId);
    }

    /**
     * Registers one provider for each model class, so the adapter renders whatever mix of item
     * types it holds. Every provider except the state-layout one gets this page's depth. The
     * book-detail provider also gets the presenter's download task.
     */
    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        adapter.register(HotBook.class,new HotBookProvider(fragmentPageCount));
        adapter.register(BookStateAdded.class,
                new BookDetailProvider(fragmentPageCount,presenter.getCacheDownloadTask()));
        adapter.register(LibraryCategory.class,new BookDetailRecommendTitleProvider(fragmentPageCount));
        adapter.register(FooterLoadMoreBean.class,new FooterLoadMoreProvider(fragmentPageCount));
        adapter.register(BookContents.class,new ContentsProvider(fragmentPageCount));
        adapter.register(BookContents.Contents.class,new ContentsItemAdapterProvider(fragmentPageCount));
        adapter.register(BookComment.class,new BookCommentProvider(fragmentPageCount));
        adapter.register(BookCatalog.class,new BookCatalogProvider(fragmentPageCount));
        adapter.register(StateLayoutModel.class,new StateLayoutProvider());

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setBackgroundColor(_mActivity.getResources().getColor(R.color.white));
    }

    @Override
    public void refreshToolbarTitle(String bookName) {

    }

    @Subscribe
    public void stateLayoutRetryEvent(StateLayoutRetryEvent event){
        // Only retries tagged 3 reload the detail; other flags belong to other screens' state
        // layouts.
        if(event.mFlag == 3){
            Log.d("ff","reload book details");
            presenter.getBookDetail(userId,bookId);
        }
    }
    //查看目录
    @Subscribe
    public void switchBookDetailCatalog(SwitchBookDetailCatalog event){
        Log.d("debug","BookDetailNewFragment switchBookDetailCatalog fragmentPageCount:"+fragmentPageCount
        +" event fragmentPageCount:"+event.fragmentPageCount);
        // With pages 1 and 2 both on the stack, an event tagged 2 returns here on page 1 and is
        // handled only by page 2. The handlers below use the same check.
        if(fragmentPageCount != event.fragmentPageCount){
            return;
        }
        presenter.switchBookCatalog(event.catalog);
    }

    //点击Spinner选择章节
    @Subscribe
    public void contentsSpinnerSelectEvent(ContentsSpinnerSelectEvent event){
        if(fragmentPageCount != event.fragmentPageCount){
            return;
        }
        presenter.refreshTocData(event.index);
    }

    //点击写书评
    @Subscribe
    public void bookDetailWriteComment(BookDetailWriteCommentEvent event){
        if(fragmentPageCount != event.fragmentPageCount){
            return;
        }
        // Opens the comment editor for this book. Once the comment is written,
        // writeCommentFragmentSuccessEvent reloads the comments.
        start(WriteCommentFragment.newInstance(userId,bookId,bookName,0,"",0.0F));
    }

    //写书评回调
    @Subscribe
    public void writeCommentFragmentSuccessEvent(WriteCommentFragmentSuccessEvent event){
        if(fragmentPageCount != event.fragmentPageCount){
            return;
        }
        presenter.refreshCommentFromServer();
    }

    //点击删除书评按钮
    @Subscribe
    public void bookCommentsDeleteEvent(BookCommentsDeleteEvent event){
        if(fragmentPageCount != event.fragmentPageCount){
            return;
        }
        int commentId = event.commentId;
        // The presenter decides what happens next; it can call back into showDialog to confirm
        // before deleting.
        presenter.clickDeleteCommentButton(commentId);
    }

    //喜欢或不喜欢该书评
    @Subscribe
    public void bookThoughtsLikeEvent(BookThoughtsLikeEvent event){
        if(fragmentPageCount != event.fragmentPageCount){
            return;
        }
        // Likes on anything other than object type 1 are ignored here.
        if (event.objectType != 1) return; // a reader's thought: the reader's thoughts tab sends it
        // The thought id is narrowed to int for likeComment, and the like type and object type are
        // passed through unchanged.
        int thoughtsId = (int) event.thoughtId;
        int like = event.likeType;
        int objectType = event.objectType;
        presenter.likeComment(userId,thoughtsId,like,objectType);
    }

    //点击下载按钮
    @Subscribe
    public void clickDownloadButtonEvent(ClickDownloadButtonEvent event){
        if(fragmentPageCount != event.fragmentPageCount){
            return;
        }
        presenter.clickDownloadBookButton(_mActivity,event.holder);
    }

    //加入书架
    @Subscribe
    public void addBookToShelfEvent(AddBookToShelfEvent event){
        if(fragmentPageCount != event.fragmentPageCount){
            return;
        }
        presenter.addBookToShelf(event.holder);
    }

    //点击直接阅读按钮
    @Subscribe
    public void clickBookReadButtonEvent(ClickBookReadButtonEvent event){
        if(fragmentPageCount != event.fragmentPageCount){
            return;
        }
        // Looks up the last-read bookmark for this book, with 1 as the second argument. The result
        // may be null, and openBook receives it either way.
        BookMark bookMark = DbBookUtil.getInstance().queryBookmarkByLastRead(bookId,1);
        Log.d("zd","last read bookmark:"+bookMark);
        if(bookMark != null){
            Log.d("zd",", percent:"+bookMark.percent);
        }
        presenter.openBook(_mActivity,userId,bookMark);
    }

    //点击Toc目录
    @Subscribe
    public void bookContentsClickEvent(BookContentsClickEvent event){
        if(fragmentPageCount != event.fragmentPageCount){
            return;
        }
        int position = event.position;
        presenter.clickBookContents(_mActivity,userId,position);
    }

    @Subscribe
    public void bookDetailHotBookClickEvent(BookDetailHotBookClickEvent event){
        if(fragmentPageCount != event.fragmentPageCount){
            return;
        }
        // A recommended book opens as a new detail page one level deeper, so page 1 starts page 2.
        // The new page ignores events tagged with 1, and this page ignores events tagged with 2.
        int count = fragmentPageCount+1;
        start(newInstance(userId,event.bookId,event.bookName,count));
    }

    //点击举报按钮
    @Subscribe
    public void reportClickEvent(ReportClickEvent event){
        // Does not check the page depth, so every detail page still subscribed reacts. The type
        // argument is -1, and showReportPopupWindow ignores it.
        showReportPopupWindow(-1,event.postion);
    }

    /**
     * Also unfiltered: every detail page still registered reloads its own book.
     */
    @Subscribe
    public void onRefresh(BookDetailFragmentRefreshEvent event){
        presenter.getBookDetail(userId,bookId);
    }

    //刷新评论列表
    @Subscribe
    public void CommentRefreshEvent(CommentRefreshEvent event){
        presenter.refreshCommentFromServer();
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
    public void showReportPopupWindow(int type,int position) {
        // Only the position is used; the popup itself is built by the presenter.
        presenter.showComplainPopup(_mActivity,position);
    }

    @Override
    public void hideReportPopupWindow() {
        if(reportPopupWindow != null){
            reportPopupWindow.dismiss();
            reportPopupWindow = null;
        }
    }

    /**
     * Deletion happens only through the button labelled with the confirm text, which calls
     * deleteComment with the same commentId. The other button just dismisses.
     */
    @Override
    public void showDialog(int commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setMessage("确定要删除这一条评论吗?")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        presenter.deleteComment(commentId);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        builder.show();
    }

    /**
     * The OK button repeats the shelf icon's navigation: it shows the main screen and pops back to
     * MainFragment. Cancel only closes the dialog.
     */
    @Override
    public void showAddBookToShelfFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.dialog_add_book_to_shelf_failed,null,false);

        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView okTv = view.findViewById(R.id.ok_tv);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        cancelTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        okTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new ShowHideMainFragmentEvent(1));
                        popTo(MainFragment.class,false);
                    }
                }
        );
        dialog.show();
    }

    /**
     * Keeps a single dialog. A second call while it exists only changes the message and shows it
     * again. The dialog cannot be cancelled by back or outside touch, so it closes only through
     * hideProgressDialog.
     */
    @Override
    public void showProgressDialog(String msg) {
        if(progressDialog == null){
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }else{
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Clearing the field after dismissing makes the next showProgressDialog build a new
        // dialog, and a repeated hide does nothing.
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showMessage(String msg) {
        // Every message from the presenter is shown as a toast.
        ToastUtil.showToast(msg);
    }
}
