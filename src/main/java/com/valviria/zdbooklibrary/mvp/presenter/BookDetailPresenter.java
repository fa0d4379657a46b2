/*
 * Loads a book's detail page and drives the actions the page offers: adding the book to the shelf,
 * downloading and opening it, and reading and reporting comments. getBookDetail runs one RxJava
 * chain. Each request in it runs on an IO thread, and its result is handled on the main thread, in
 * this order: detail, suggestions, bookmarks, notes, thoughts, read reports, comments. Detail,
 * suggestions and comments fill mItems, while bookmarks, notes, thoughts and read reports are
 * written to local storage. mItems is the single list behind multiTypeAdapter, and index 0 always
 * holds the book header. The switch and refresh methods rebuild everything after that header for
 * the introduction, table-of-contents and comment tabs. Downloads go through prepareDownload, then
 * startDownload, then the OkDownload task that matches the book.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.valviria.booklibrarymvp.database.ZDDatabaseCache;
import com.valviria.booklibrarymvp.model.BookDetailModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookCatalog;
import com.valviria.booklibrarymvp.model.bean.BookComment;
import com.valviria.booklibrarymvp.model.bean.BookContents;
import com.valviria.booklibrarymvp.model.bean.BookDownload;
import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.HotBook;
import com.valviria.booklibrarymvp.model.bean.LibraryCategory;
import com.valviria.booklibrarymvp.model.bean.ReadReport;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.presenter.BaseCallback;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.utils.BookReaderUtil;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.FileUtil;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.reader.utils.ReaderDialogUtil;
import com.valviria.zdbooklibrary.mvp.model.BookStateAdded;
import com.valviria.zdbooklibrary.mvp.model.StateLayoutModel;
import com.valviria.zdbooklibrary.mvp.view.BookDetailNewView;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookDetailProvider;
import com.valviria.zdbooklibrary.util.OpenReaderUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.valviria.ui.event.BookShelfRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.GetBookShelfFromServerEvent;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the book detail screen; it holds the loaded book, its chapter, comment and
 * suggestion lists, and the list model that the view's adapter renders.
 */
public class BookDetailPresenter {
    private Api api;
    private BookDetailModel model;
    private Context mContext;
    private BookDetailNewView view;
    private int userId;
    /**
     * Chapter list taken from the loaded book; the same list is also stored in
     * bookContents.contentsList.
     */
    private List<BookContents.Contents> contentses;
    private List<BookComment> comments;
    private List<HotBook> hotBooks;
    /**
     * Zero-based page of the table of contents currently shown; getContents turns it into a slice
     * of six chapters.
     */
    private int contentsCurrentIndex = 0;
    /**
     * Wrapper placed at mItems index 0; its book field is null until the detail request succeeds,
     * and the other methods read book.book.
     */
    private BookStateAdded book = new BookStateAdded();
    private BookContents bookContents = new BookContents();
    private long bookId;
    /**
     * Prefix for the download task tag. The tag is this prefix plus the book id, so "download"
     * with book id 42 becomes "download42".
     */
    private String downloadTag = "download";
    /**
     * Prefix for the tag of the task that onDestroyView removes together with its file.
     */
    private String fakeDownloadTag = "online_download";
    /**
     * Backing list for multiTypeAdapter, holding mixed item types: the book header, category
     * headers, chapters, comments, suggested books and the error-state row.
     */
    private List<Object> mItems = new ArrayList<>();
    /**
     * Set when the detail chain fails; each tab refresh then appends the error-state row again.
     */
    private boolean mLoadNetworkContentError = false;
    /**
     * Kept so getBookDetail can remove the error row left by an earlier failed load before it
     * retries.
     */
    private StateLayoutModel mStateLayoutModel = null;
    /**
     * Records whether the suggestion header was added, so the error handler does not add a second
     * one.
     */
    private boolean mSuggestHeaderAdded = false;
    /**
     * Subscription of the detail chain; onDestroyView disposes it so that no callbacks reach a
     * destroyed view.
     */
    private Disposable mDetailDisposable;
    private MultiTypeAdapter multiTypeAdapter;

    /**
     * Creates the API service and the model. The adapter is built over mItems, and every later
     * change to that list is followed by notifyDataSetChanged.
     */
    public BookDetailPresenter(Context context, BookDetailNewView view) {
        this.view = view;
        this.mContext = context;
        api = ApiManager.create(Api.class);
        model = new BookDetailModel(context);
        if (multiTypeAdapter == null) {
            multiTypeAdapter = new MultiTypeAdapter(mItems);
        }
    }

    /**
     * Starts a full reload for the given user and book. It clears the error flags, removes any
     * error row and then subscribes to the request chain. The chain goes to the next request even
     * when a response reports failure; that step only shows the server message. A thrown exception
     * in any step ends the whole chain in the error consumer.
     */
    public void getBookDetail(int userId, long bookId) {
        mLoadNetworkContentError = false;
        mSuggestHeaderAdded = false;
        if (book != null)
            book.setNetworkError(0);
        view.showLoadingView();
        this.userId = userId;
        this.bookId = bookId;
        if (mStateLayoutModel != null) {
            mItems.remove(mStateLayoutModel);
            mStateLayoutModel = null;
        }
        // Each observeOn(io)/flatMap pair issues the next request off the main thread. Each
        // observeOn(mainThread)/doOnNext pair handles that result on the UI thread, because the
        // handlers touch the view and mItems.
        mDetailDisposable = model
                .getBookDetail(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApiResponseBean<Book>>() {
                    @Override
                    public void accept(ApiResponseBean<Book> response) throws Exception {
                        // The list is emptied before the header is added, so a reload never keeps
                        // stale items. On failure the list stays empty at this point.
                        mItems.clear();
                        if (response.isSuccess()) {
                            book.book = response.getData();
                            Log.d("bookrx", "BookDetailPresenter2 book bookId:" + book.book.bookId);
                            contentses = book.book.chapterList;
                            bookContents.contentsList = contentses;
                            view.refreshToolbarTitle(book.book.name);
                            // The header goes in first and stays at index 0; removeObjectFromItem
                            // and the mItems.set(0, book) calls depend on that position.
                            mItems.add(book);
                            view.setAdapter(multiTypeAdapter);
                        } else {
                            Log.d("bookrx", "get book detail error");
                            view.showMessage(response.getMsg());
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponseBean<Book>, ObservableSource<ApiResponseBean<List<HotBook>>>>() {
                    @Override
                    public ObservableSource<ApiResponseBean<List<HotBook>>> apply(ApiResponseBean<Book> response) throws Exception {

                        // The incoming detail response is ignored; the suggestion request is sent
                        // whether or not the detail succeeded.
                        return model.getSuggestBooks(userId, bookId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApiResponseBean<List<HotBook>>>() {
                    @Override
                    public void accept(ApiResponseBean<List<HotBook>> response) throws Exception {
                        if (response.isSuccess()) {
                            Log.d("bookrx", "get suggest books sucess");
                            hotBooks = response.getData();
                            // Suggestion header row, followed by the suggested books;
                            // refreshTocData and refreshIntroductionData rebuild the same pair.
                            mItems.add(new LibraryCategory("精选推荐", "", "", false, 1));
                            mSuggestHeaderAdded = true;
                            mItems.addAll(hotBooks);
                        } else {
                            Log.d("bookrx", "get suggest books error");
                            view.showMessage(response.getMsg());
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponseBean<List<HotBook>>, ObservableSource<ApiResponseBean<List<BookMark>>>>() {
                    @Override
                    public ObservableSource<ApiResponseBean<List<BookMark>>> apply(ApiResponseBean<List<HotBook>> response) throws Exception {

                        return model.getBookmarks(userId, bookId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApiResponseBean<List<BookMark>>>() {
                    @Override
                    public void accept(ApiResponseBean<List<BookMark>> response) throws Exception {
                        if (response.isSuccess()) {
                            Log.d("bookrx", "get bookmarks sucess");
                            // The local bookmarks are cleared before the server's set is saved, so
                            // the local table mirrors what the server returned.
                            DbBookUtil.getInstance().deleteBookmarkAll(0);
                            List<BookMark> bookmarks = response.getData();
                            // Each bookmark is stamped with this book's name and id before it is
                            // saved, so it can be matched to the book locally.
                            for (BookMark bookmark : bookmarks) {
                                bookmark.bookName = book.book.name;
                                bookmark.bookId=bookId;
                                bookmark.lastRead = 0;
                                DbBookUtil.getInstance().saveBookmark(bookmark);
                            }
                        } else {
                            Log.d("bookrx", "get bookmarks error");
                            view.showMessage(response.getMsg());
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponseBean<List<BookMark>>, ObservableSource<ApiResponseBean<List<BookNote>>>>() {
                    @Override
                    public ObservableSource<ApiResponseBean<List<BookNote>>> apply(ApiResponseBean<List<BookMark>> response) throws Exception {
                        return model.getBooknotes(userId, bookId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApiResponseBean<List<BookNote>>>() {
                    @Override
                    public void accept(ApiResponseBean<List<BookNote>> response) throws Exception {
                        if (response.isSuccess()) {
                            Log.d("bookrx", "get book notes sucess");
                            // As with bookmarks, the stored notes with content are cleared first,
                            // and then the server's notes are saved with this book's name and id.
                            DbBookUtil.getInstance().deletBookNoteHasContentAll();
                            List<BookNote> bookNotes = response.getData();
                            for (BookNote bookNote : bookNotes) {
                                bookNote.setBookName(book.book.name);
                                bookNote.bookId = bookId;
                                DbBookUtil.getInstance().saveBookNote(bookNote);
                            }
                        } else {
                            Log.d("bookrx", "get book notes error");
                            view.showMessage(response.getMsg());
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponseBean<List<BookNote>>, ObservableSource<ApiResponseBean<List<BookThought>>>>() {
                    @Override
                    public ObservableSource<ApiResponseBean<List<BookThought>>> apply(ApiResponseBean<List<BookNote>> response) throws Exception {
                        return model.getBookthoughts(userId, bookId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApiResponseBean<List<BookThought>>>() {
                    @Override
                    public void accept(ApiResponseBean<List<BookThought>> response) throws Exception {
                        if (response.isSuccess()) {
                            Log.d("bookrx", "get book thought sucess");
                            // The stored thoughts are cleared and then replaced by the server's
                            // list, each tied to this book.
                            DbBookUtil.getInstance().deleteBookThoughtAll();
                            List<BookThought> bookThoughts = response.getData();
                            for (BookThought bookThought : bookThoughts) {
                                bookThought.bookName = book.book.name;
                                bookThought.bookId = bookId;
                                DbBookUtil.getInstance().saveBookThought(bookThought);
                            }
                        } else {
                            Log.d("bookrx", "get book thought error");
                            view.showMessage(response.getMsg());
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponseBean<List<BookThought>>, ObservableSource<ApiResponseBean<List<ReadReport>>>>() {
                    @Override
                    public ObservableSource<ApiResponseBean<List<ReadReport>>> apply(ApiResponseBean<List<BookThought>> listApiResponseBean) throws Exception {
                        // Fetches the reading reports that the following step stores as try-read
                        // records.
                        return model.getBookParagraphAloudInfo(userId, bookId);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApiResponseBean<List<ReadReport>>>() {
                    @Override
                    public void accept(ApiResponseBean<List<ReadReport>> listApiResponseBean) throws Exception {
                        if (listApiResponseBean.isSuccess()) {
                            Log.d("para", " get list ok:" + listApiResponseBean.getData().size());
                            // The reports are kept on the book and also written one by one to the
                            // local cache for this user.
                            book.book.reportList = listApiResponseBean.getData();
                            for (int i = 0; i < book.book.reportList.size(); i++) {
                                ReadReport item = book.book.reportList.get(i);
                                // Store each report as a try-read record in the local database
                                ZDDatabaseCache.getsInstance(mContext, userId).AddTryReadRecord(userId, (int) bookId, item.Progress, item.getTimeTag(), item.getCreateTime(),
                                        item.getDeviceModel(), 1, item.getMonthTimeTag());
                            }

                        } else
                            Log.d("para", "get list error");
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponseBean<List<ReadReport>>, ObservableSource<ApiResponseBean<List<BookComment>>>>() {
                    @Override
                    public ObservableSource<ApiResponseBean<List<BookComment>>> apply(ApiResponseBean<List<ReadReport>> listApiResponseBean) throws Exception {
                        // Last request of the chain; its subscriber below ends the loading state.
                        return model.getBookComments(userId, bookId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<List<BookComment>>>() {
                    @Override
                    public void accept(ApiResponseBean<List<BookComment>> listApiResponseBean) throws Exception {
                        // The content view is shown before the success check, so the page leaves
                        // the loading state even when comments fail.
                        view.showContentView();
                        if (listApiResponseBean.isSuccess()) {
                            Log.d("bookrx", "get book comments sucess");
                            comments = listApiResponseBean.getData();
                            if (comments != null) {
                                // Every comment gets the book id and name that later actions on
                                // the comment need.
                                for (int i = 0; i < comments.size(); i++) {
                                    comments.get(i).bookId = bookId;
                                    comments.get(i).bookName = book.book.name;
                                }
                            }
                            // The single notify for the whole chain; the earlier steps only
                            // changed mItems.
                            multiTypeAdapter.notifyDataSetChanged();
                        } else {
                            Log.d("bookrx", "get book comments error");
                            view.showMessage(listApiResponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any exception from a request or a handler lands here and ends
                                // the chain. The page then shows its content, flags the error,
                                // makes sure the suggestion header exists and appends the
                                // error-state row.
                                Log.d("bookrx", "get book detail meet exception");
                                view.showContentView();
                                mLoadNetworkContentError = true;
                                book.setNetworkError(1);
                                if (!mSuggestHeaderAdded)
                                    mItems.add(new LibraryCategory("精选推荐", "", "", false, 1));
                                initNetworkStateModel();
                            }
                        }
                );
    }

    /**
     * 获取之前已经下载好的文件
     */
    public DownloadTask getCacheDownloadTask() {
        // Looks up the saved progress under the tag "download" plus the book id and restores a
        // task from it, so a download from an earlier session is found again.
        Progress p = DownloadManager.getInstance().get(downloadTag + book.book.bookId);
        final DownloadTask downloadTask = p != null ? OkDownload.restore(p) : null;

        Log.d("debug", "BookDetailPresenter downloadTask:" + downloadTask + " downloadTag:" + downloadTag + book.book.bookId);
        if (downloadTask != null) {
            String filePath = downloadTask.progress.filePath;
            Log.d("debug", "getCacheDownload filePath:" + filePath);
            // The record exists but the file does not, so the task record is removed and no task
            // is returned. The false argument leaves files alone.
            if (!FileUtil.checkFile(filePath)) {
                downloadTask.remove(false);
                return null;
            }
        }
        return downloadTask;
    }

    /**
     * Opens the reader at the given bookmark, using the currently loaded book.
     */
    public void openBook(Context context, int userId, BookMark bookMark) {
        Log.d("ccc","EpubFileTime:"+book.book.EpubFileTime);
        OpenReaderUtil.openBookByBookMark(context, userId, book.book, bookMark, view, true);
    }

    /**
     * Download button handler. A book already on the shelf (state 1) goes straight to
     * prepareDownload. Otherwise the book is first added to the shelf on the server, unless 60 or
     * more books are already stored locally.
     */
    public void clickDownloadBookButton(final Context context, final BookDetailProvider.Holder holder) {
        if (book.book.bookShelfState == 1) {
            prepareDownload(holder);
        } else {
            List<Book> books = DbBookUtil.getInstance().queryAll();
            if (books != null && books.size() >= 60) {
                view.showMessage("书架已满，请整理书架");
            } else {
                // On success, the shelf state is updated in memory, in the header item and in the
                // local database, and the cover is cached at the dimensions used for covers. The
                // download then starts and the shelf screen is asked to refresh. A failure does
                // nothing.
                api.addBookToShelf("AddShelf", userId, bookId, "android").enqueue(new BaseCallback1(view) {
                    @Override
                    public void onSuccess(String s) {
                        book.book.bookShelfState = 1;
                        // The header item is set again at index 0 after its state changes.
                        mItems.set(0, book);
                        holder.refreshAddBookToShelfButton(book.book);
                        book.book.setBookShelfState(1);
                        DbBookUtil.getInstance().save(book.book);
                        int width = context.getResources().getDimensionPixelOffset(com.valviria.zdbooklibrary.R.dimen.cache_cover_width);
                        int height = context.getResources().getDimensionPixelOffset(com.valviria.zdbooklibrary.R.dimen.cache_cove_height);
                        ImageLoaderUtil.ImageLoaderDownloadFile(book.book.cover, width, height);
                        prepareDownload(holder);
                        EventBus.getDefault().post(new BookShelfRefreshEvent());
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }
        }

    }

    /**
     * Adds the book to the shelf without downloading it; it only acts when the state is 0. When 60
     * or more books are stored locally, a dialog is shown instead of calling the server.
     */
    public void addBookToShelf(final BookDetailProvider.Holder holder) {
        if (book.book.bookShelfState == 0) {
            List<Book> books = DbBookUtil.getInstance().queryAll();
            if (books != null && books.size() >= 60) {
                view.showAddBookToShelfFailedDialog();
            } else {
                api.addBookToShelf("AddShelf", userId, bookId, "android").enqueue(new BaseCallback1(view) {
                    @Override
                    public void onSuccess(String s) {
                        book.book.bookShelfState = 1;
                        mItems.set(0, book);
                        holder.refreshAddBookToShelfButton(book.book);
                        book.book.setBookShelfState(1);
                        DbBookUtil.getInstance().save(book.book);
                        // Unlike the download path, this asks for the shelf to be reloaded from
                        // the server.
                        EventBus.getDefault().post(new GetBookShelfFromServerEvent());
                    }

                    @Override
                    public void onFailed(String msg) {
                        view.showMessage(msg);
                    }
                });
            }
        }

    }

    /**
     * Only asks the view to confirm; the view then calls deleteComment with the comment id.
     */
    public void clickDeleteCommentButton(int position) {
        view.showDialog(position);
    }

    /**
     * Deletes a comment on the server. On success it reloads all comments, which rebuilds the
     * comment tab; the progress dialog is hidden in both outcomes.
     */
    public void deleteComment(int commentId) {
        view.showProgressDialog("加载中……");
        api.deleteComment("DeleteComment", userId, commentId, "android").enqueue(new BaseCallback1(view) {
            @Override
            public void onSuccess(String s) {
                refreshCommentFromServer();
                view.hideProgressDialog();
            }

            @Override
            public void onFailed(String msg) {
                view.hideProgressDialog();
            }
        });
    }

    /**
     * Sends a like for a comment. Only the progress dialog changes here; no local comment data is
     * updated.
     */
    public void likeComment(int userId, int commentId, int likeType, int objectType) {
        view.showProgressDialog("加载中……");
        api.likeObject("LikeObject", userId, commentId, likeType, objectType, "android").enqueue(new BaseCallback1(view) {
            @Override
            public void onSuccess(String s) {
                view.hideProgressDialog();
            }

            @Override
            public void onFailed(String msg) {
                view.hideProgressDialog();
            }
        });
    }


    /**
     * The position indexes mItems directly, so only chapter rows open the reader; a click on a
     * header or a suggestion row is ignored.
     */
    public void clickBookContents(Context context, int userId, int position) {
        Object item = mItems.get(position);
        if (item instanceof BookContents.Contents) {
            BookContents.Contents contents = (BookContents.Contents) item;
            openBookByContents(context, userId, contents);
        }
    }


    /**
     * Turns a chapter into a bookmark for this book id and opens the reader there.
     */
    public void openBookByContents(Context context, int userId, BookContents.Contents contents) {
        BookMark bookMark = OpenReaderUtil.ContentsToBookMarkMapper(contents, book.book.bookId);
        Log.d("zd", "directory read bookmark:" + bookMark);
        openBook(context, userId, bookMark);
    }

    /**
     * Tab switch: position 1 is the introduction, 2 the table of contents at the page last shown,
     * and 3 the comments. Any other value leaves the list unchanged.
     */
    public void switchBookCatalog(int position) {
        switch (position) {
            case 1:
                refreshIntroductionData();
                break;
            case 2:
                refreshTocData(contentsCurrentIndex);
                break;
            case 3:
                refreshCommentData();
                break;
        }
    }

    /**
     * Rebuilds the table-of-contents tab for the given page. A non-empty chapter list shows the
     * contents header and that page of chapters; otherwise a catalog item is built from the book's
     * catalog. The suggestion header, the suggested books and, after a failed load, the error row
     * follow.
     */
    public void refreshTocData(int contentPosition) {
        contentsCurrentIndex = contentPosition;
        removeObjectFromItem();
        if (contentses != null && contentses.size() > 0) {
            mItems.add(bookContents);
            mItems.addAll(getContents(contentses, contentsCurrentIndex));
        } else {
            BookCatalog bookCatalog = new BookCatalog(book.book.bookCatalog);
            mItems.add(bookCatalog);
        }
        mItems.add(new LibraryCategory("精选推荐", "", "", false, 1));
        if (hotBooks != null) {
            for (HotBook item : hotBooks) {
                mItems.add(item);
            }
        }
        if (mLoadNetworkContentError) {
            initNetworkStateModel();
        }
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The introduction tab keeps only the book header from index 0 and adds the suggestions after
     * it.
     */
    private void refreshIntroductionData() {
        removeObjectFromItem();
        mItems.add(new LibraryCategory("精选推荐", "", "", false, 1));
        if (hotBooks != null) {
            for (HotBook item : hotBooks) {
                mItems.add(item);
            }
        }
        if (mLoadNetworkContentError) {
            initNetworkStateModel();
        }
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The comment tab shows only the comments, without the suggestion section; a null list leaves
     * just the header.
     */
    public void refreshCommentData() {
        removeObjectFromItem();
        if (comments != null) {
            for (BookComment comment : comments) {
                mItems.add(comment);
            }
        }
        if (mLoadNetworkContentError) {
            initNetworkStateModel();
        }
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a row in the load-error state and keeps a reference to it, so the next getBookDetail
     * can remove it.
     */
    private void initNetworkStateModel() {
        mStateLayoutModel = new StateLayoutModel();
        mStateLayoutModel.mState = StateLayoutModel.STATE_LAYOUT_STATE_LOAD_ERROR;
        mStateLayoutModel.mFlag = 3;
        mItems.add(mStateLayoutModel);
    }

    /**
     * Reloads comments from the server by parsing the JSON response as an array of comments. It
     * replaces the list and switches the page to the comment tab's layout.
     */
    public void refreshCommentFromServer() {
        api.getBookComment("GetBookComment", userId, bookId, "android").enqueue(new BaseCallback(view) {
            @Override
            public void onSuccess(String response) {
                comments = CollectionUtil.asList(JsonUtil.fromJson(response, BookComment[].class));
                refreshCommentData();
                view.showContentView();
            }
        });
    }

    // Removes every item except the first (the book header)
    private void removeObjectFromItem() {
        // The counter tracks the iterator's position so that index 0 is skipped; removing through
        // the iterator avoids a ConcurrentModificationException. An empty list is left as it is.
        int i = -1;
        Iterator<Object> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            i++;
            if (i == 0) {
                continue;
            }
            iterator.remove();
        }
    }

    // Returns one page of at most 6 chapters
    private List<BookContents.Contents> getContents(List<BookContents.Contents> contentses, int page) {
        // Pages are zero-based and six chapters long: page 2 starts at index 12. With 15 chapters
        // it returns indices 12, 13 and 14. A page past the end returns an empty list.
        List<BookContents.Contents> list = new ArrayList<>();
        int j = 0;
        int start = page * 6;
        for (int i = start; i < contentses.size(); i++) {
            j++;
            if (j <= 6)
                list.add(contentses.get(i));
            else break;
        }
        return list;
    }


    /**
     * Disposes the detail chain, detaches the listeners of all download tasks and then removes the
     * task tagged with the online prefix plus the book id. The true argument also deletes that
     * task's file.
     */
    public void onDestroyView() {
        if (mDetailDisposable != null)
            mDetailDisposable.dispose();
        // The task is looked up before unRegister runs and removed only afterwards, so its
        // listener is detached first.
        DownloadTask downloadTask = OkDownload.getInstance().getTask(fakeDownloadTag + bookId);
        unRegister();
        if (downloadTask != null)
            downloadTask.remove(true);
    }

    /**
     * Detaches from every task OkDownload knows, not only this book's tasks, using the tag
     * BookReaderUtil builds for each one.
     */
    public void unRegister() {
        Map<String, DownloadTask> map = OkDownload.getInstance().getTaskMap();
        for (DownloadTask task : map.values()) {
            task.unRegister(BookReaderUtil.getInstance().createTag(task));
        }
    }

    /**
     * Asks the server to prepare the download first. The local download starts only on a success
     * response with non-null data. Errors thrown by either observable show a download error message.
     */
    public void prepareDownload(final BookDetailProvider.Holder holder) {
        BookReaderUtil.getInstance().prepareBookDownload(userId, book.book, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<BookDownload>>() {
                    @Override
                    public void accept(ApiResponseBean<BookDownload> bookDownloadApiResponseBean) throws Exception {
                        if (bookDownloadApiResponseBean != null) {
                            if (bookDownloadApiResponseBean.isSuccess()) {
                                if (bookDownloadApiResponseBean.getData() != null)
                                    startDownload(holder, false).subscribeOn(AndroidSchedulers.mainThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Progress>() {
                                                @Override
                                                public void accept(Progress progress) throws Exception {
                                                    Progress p = DownloadManager.getInstance().get(progress.tag);
                                                    DownloadTask downloadTask = p != null ? OkDownload.restore(p) : null;
                                                    holder.refreshDownloadButton(downloadTask);
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    view.showMessage("下载出错");
                                                }
                                            });
                                else {
                                    view.showMessage("服务端返回数据为空");
                                }
                            } else {
                                view.showMessage(bookDownloadApiResponseBean.getMsg());
                            }

                        } else
                            view.showMessage("服务器出错");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showMessage("下载出错");
                    }
                });
    }

    /**
     * Returns a cold Observable; nothing happens until it is subscribed. On subscription it gets
     * this book's task and records its file path on the book. Depending on the status it starts,
     * resumes, retries or pauses the task, and then binds the holder's listener and button to the
     * task. It emits a value only when the file is already finished, and it never completes.
     */
    public Observable<Progress> startDownload(final BookDetailProvider.Holder holder, final boolean online) {
        return Observable.create(new ObservableOnSubscribe<Progress>() {
            @Override
            public void subscribe(ObservableEmitter<Progress> e) throws Exception {
                DownloadTask downloadTask = BookReaderUtil.getInstance().getCacheDownloadTask(book.book, online);
                Log.d("debug", "BookDetailPresenter downloadTask:" + downloadTask);
                Progress progress = downloadTask.progress;
                book.book.localSavePath = progress.filePath;
                Log.d("debug", "BookDetailPresenter downloadTask progress state:" + progress.status + " localSavePath:" + progress.filePath);
                // NONE, PAUSE, ERROR and WAITING all save and start the task; ERROR also shows a
                // toast first.
                if (progress.status == Progress.NONE) {
                    downloadTask.save();
                    downloadTask.start();
                } else if (progress.status == Progress.PAUSE) {
                    downloadTask.save();
                    downloadTask.start();
                } else if (progress.status == Progress.ERROR) {
                    ToastUtil.showToast("下载出错");
                    downloadTask.save();
                    downloadTask.start();
                } else if (progress.status == Progress.WAITING) {
                    downloadTask.save();
                    downloadTask.start();
                } else if (progress.status == Progress.FINISH) {
                    // A finished download is emitted so the subscriber can refresh the button from
                    // the stored progress.
                    e.onNext(progress);
                } else if (progress.status == Progress.LOADING) {
                    // Pressing the button while the file is loading pauses it, so the same button
                    // toggles between start and pause.
                    downloadTask.pause();
                }
                // The listener is bound in every status, so later progress keeps updating the
                // holder.
                holder.setDownloadTaskListener(downloadTask, book.book, holder);
                holder.refreshDownloadButton(downloadTask);
            }
        });
    }

    /**
     * replyId is used as a position in mItems; the complaint is sent only when that row is a
     * comment, and the comment's own id is passed to the server.
     */
    public void doReportReply(int replyId, int objectType, int complainReason) {
        Object item = mItems.get(replyId);
        if (item instanceof BookComment) {
            BookComment comment = (BookComment) item;
            Util.complainObject(userId, comment.id, objectType, complainReason, new BaseView() {
                @Override
                public void onSuccess(String result) {
                    view.showMessage("举报成功");
                }

                @Override
                public void onFail(int code, String msg) {
                    view.showMessage(msg);
                }
            });
        }

    }

    /**
     * Same position lookup as doReportReply, but the complaint popup is left to handle the report
     * for that comment.
     */
    public void showComplainPopup(final Activity activity, final int replyId) {
        Object item = mItems.get(replyId);
        if (item instanceof BookComment) {
            BookComment comment = (BookComment) item;
            ReaderDialogUtil.makeComplainPopupWindow(activity, userId, comment.id, 1, "举报成功");
        }
    }
}
