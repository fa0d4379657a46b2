/*
 * Drives the bookshelf grid. It loads shelf data through BookShelfModel, flattens it into one list
 * of a count header, loose books and non-empty folders, and redraws MultiTypeAdapter after each
 * change. There are two loading routes: syncBookShelf syncs with the server and local cache when a
 * connection exists, and otherwise falls back to getBookShelf. A book tap goes through
 * prepareDownload, which asks the server to prepare the book and then subscribes to startDownload,
 * whose listener feeds download progress to the cell or opens the detail screen once finished.
 * Listeners registered under the shelf tag are removed through onDestroyView.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.valviria.booklibrarymvp.model.BookShelfModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookDownload;
import com.valviria.booklibrarymvp.model.bean.BookListResponse;
import com.valviria.booklibrarymvp.model.bean.BooksFolder;
import com.valviria.booklibrarymvp.model.bean.LibraryCategory;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.BookReaderUtil;
import com.valviria.zdbooklibrary.mvp.view.BookShelfView2;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookGridProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.BooksFolderProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookshelfProvider;
import com.valviria.zdbooklibrary.ui.event.BookShelfDoFinishEvent;
import com.valviria.zdbooklibrary.ui.event.StartBookDetailEvent;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * After construction, items and the adapter are only changed inside consumers that run after
 * observeOn(mainThread), while model and network work runs on the io scheduler.
 */
public class BookShelfPresenter
{
    /**
     * This is the number of grid columns. The span lookup gives a LibraryCategory header all 3 so
     * it fills a row, and gives every other item 1.
     */
    public static final int SPAN_COUNT = 3;
    private BookShelfModel model;
    private BookShelfView2 view;
    private MultiTypeAdapter multiTypeAdapter;
    private Context context;
    /**
     * Backing list for both the adapter and the span lookup. Its entries are LibraryCategory, Book
     * or BooksFolder, the three classes registered below. Positions here must match the adapter's,
     * because getSpanSize indexes this list directly.
     */
    private List<Object> items = new ArrayList<>();

    public BookShelfPresenter(Context context, BookShelfView2 view)
    {
        this.view = view;
        this.context = context;

        model = new BookShelfModel(context);

        if (multiTypeAdapter == null)
        {
            multiTypeAdapter = new MultiTypeAdapter(items);
            // Registration ties each of the three item classes to its cell provider, so items
            // should hold only these classes.
            multiTypeAdapter.register(BooksFolder.class, new BooksFolderProvider());
            multiTypeAdapter.register(LibraryCategory.class, new BookshelfProvider());
            multiTypeAdapter.register(Book.class, new BookGridProvider());

            view.setAdapter(multiTypeAdapter, new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    // Example: for items [header, book, book, folder], position 0 returns 3 and
                    // takes a full row, while positions 1 to 3 return 1 and share the next row.
                    Object item = items.get(position);
                    return (item instanceof LibraryCategory) ? SPAN_COUNT : 1;
                }
            });
        }
    }

    /**
     * Replaces items with the shelf from a server response and redraws. The header count covers
     * loose books plus every book inside folders, but only folders with at least one book are
     * listed, and only loose books get download tasks looked up.
     */
    private void syncShelfFromNet(ApiResponseBean<BookListResponse> bookListResponseApiResponseBean)
    {
        items.clear();

        if (bookListResponseApiResponseBean.isSuccess())
        {
            if (bookListResponseApiResponseBean.getData() != null)
            {
                BookListResponse responseData = bookListResponseApiResponseBean.getData();

                //get the count of books
                int totalCount = 0;
                // Example: 2 loose books plus folders holding 3 books and null books give
                // totalCount 2 + 3 + 0 = 5, so the header text is "5".
                if (responseData.books != null)
                    totalCount += responseData.books.size();

                if (responseData.booksFolders != null)
                {
                    for (BooksFolder booksFolder : responseData.booksFolders)
                    {
                        if (booksFolder.books != null)
                        {
                            totalCount += booksFolder.books.size();
                        }
                    }
                }

                // The count is passed as a string, and only this first argument varies per
                // response.
                LibraryCategory category = new LibraryCategory(totalCount + "",
                        "", "", false, 1);

                items.add(category);

                if (responseData.books != null)
                    items.addAll(responseData.books);

                if (responseData.booksFolders!=null)
                {
                    for (BooksFolder booksFolder : responseData.booksFolders)
                    {
                        // A folder with null or empty books still adds 0 to the count above but
                        // gets no cell. Example: folders of 3 and 0 books show one folder cell.
                        if (booksFolder.books!=null && booksFolder.books.size()>0)
                        {
                            items.add(booksFolder);
                        }
                    }
                }

                // Books inside folders are not passed here, so no tasks are looked up for them.
                addDownloadTaskList(responseData.books);
            }
        }
        else
            view.showMessage(bookListResponseApiResponseBean.getMsg());

        // This also runs on failure; because items was cleared first, a failed response leaves an
        // empty grid next to its message.
        multiTypeAdapter.notifyDataSetChanged();
        view.onRefreshFinish();
    }

    /**
     * Reads the shelf through the model without the sync step and hands isAllowRefresh to the
     * model unchanged. It rebuilds items the same way as syncShelfFromNet, but also switches the
     * view from loading to content.
     */
    public void getBookShelf(int serverId, boolean isAllowRefresh)
    {
        //show load view
        view.showLoadingView();

        // Model work runs on the io scheduler and both consumers run on the main thread, where
        // items and the adapter may be changed.
        model.getBookShelf(serverId, isAllowRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<BookListResponse>>()
                {
                    @Override
                    public void accept(ApiResponseBean<BookListResponse> bookListResponseApiResponseBean) throws Exception
                    {
                        if (bookListResponseApiResponseBean != null)
                        {
                            // Clearing comes before the success check, so a response with
                            // isSuccess false empties the grid while its message is shown.
                            items.clear();
                            if (bookListResponseApiResponseBean.isSuccess())
                            {
                                if (bookListResponseApiResponseBean.getData() != null)
                                {
                                    BookListResponse responseData = bookListResponseApiResponseBean.getData();

                                    //get the count of books
                                    int totalCount = 0;
                                    if (responseData.books != null)
                                        totalCount += responseData.books.size();

                                    if (responseData.booksFolders != null)
                                    {
                                        for (BooksFolder booksFolder : responseData.booksFolders)
                                        {
                                            if (booksFolder.books != null)
                                            {
                                                totalCount += booksFolder.books.size();
                                            }
                                        }
                                    }

                                    LibraryCategory category = new LibraryCategory(totalCount + "",
                                            "", "", false, 1);

                                    items.add(category);

                                    if (responseData.books != null)
                                        items.addAll(responseData.books);

                                    if (responseData.booksFolders!=null)
                                    {
                                        for (BooksFolder booksFolder : responseData.booksFolders)
                                        {
                                            if (booksFolder.books!=null && booksFolder.books.size()>0)
                                            {
                                                items.add(booksFolder);
                                            }
                                        }
                                    }

                                    //直接添加到download tasks中
                                    addDownloadTaskList(responseData.books);

                                }
                            }
                            else
                                view.showMessage(bookListResponseApiResponseBean.getMsg());

                            multiTypeAdapter.notifyDataSetChanged();
                        }
                        else
                            view.showMessage("服务器错误");

                        // Both calls run for every response that reaches this consumer. They end
                        // the refresh and replace the loading view shown at the start.
                        view.onRefreshFinish();

                        view.showContentView();
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        // On a stream error items is not touched, so the previous grid stays
                        // behind the error view.
                        view.onRefreshFinish();
                        view.showErrorView();
                        view.showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * A null list is ignored. For each book the task lookup runs with online false and the
     * returned task is dropped, so only what getCacheDownloadTask does during lookup matters here.
     */
    public void addDownloadTaskList(List<Book> books)
    {
        if (books == null) return;

        for (Book book : books)
        {
            BookReaderUtil.getInstance().getCacheDownloadTask(book, false);
        }
    }

    //首先同步本地缓存和云端数据，然后获取数据（本地数据库）
    public void syncBookShelf(int serverId, final boolean isAllowRefresh)
    {
        // The loading view is shown before the connection check, so both routes below start from
        // it.
        view.showLoadingView();

        // Without a connection the sync step is skipped and the shelf is read through
        // getBookShelf, which is the only place isAllowRefresh is used.
        if (AppInfoUtil.isThereInternetConnection(context))
        {
            // Only the server id goes to the sync call. Its result passes through
            // ShelfPresenterUtils.SyncToLocalCache before reaching the consumer.
            model.syncOfflineShelf(serverId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<ApiResponseBean<BookListResponse>, ApiResponseBean<BookListResponse>>()
                    {
                        @Override
                        public ApiResponseBean<BookListResponse> apply(ApiResponseBean<BookListResponse> bookListResponseApiResponseBean) throws Exception
                        {
                            return ShelfPresenterUtils
                                    .SyncToLocalCache(context, bookListResponseApiResponseBean);
                        }
                    })
                    .subscribe(new Consumer<ApiResponseBean<BookListResponse>>()
                    {
                        @Override
                        public void accept(ApiResponseBean<BookListResponse> bookListResponseApiResponseBean) throws Exception
                        {
                            view.showContentView();
                            // true is posted as soon as a response arrives, before its contents
                            // are checked.
                            EventBus.getDefault().post(new BookShelfDoFinishEvent(true));

                            if (bookListResponseApiResponseBean != null)
                            {
                                if (bookListResponseApiResponseBean.isSuccess())
                                {
                                    // syncShelfFromNet calls onRefreshFinish; the other branches
                                    // of this consumer do not.
                                    syncShelfFromNet(bookListResponseApiResponseBean);
                                }
                                else
                                    view.showMessage(bookListResponseApiResponseBean.getMsg());
                            }
                            else
                                view.showMessage("服务端错误");
                        }
                    }, new Consumer<Throwable>()
                    {
                        @Override
                        public void accept(Throwable throwable) throws Exception
                        {
                            // Unlike the success path, this leaves items and the adapter unchanged
                            // and does not call onRefreshFinish.
                            view.showErrorView();
                            view.showMessage(throwable.getMessage());
                            //强行结束刷新
                            EventBus.getDefault().post(new BookShelfDoFinishEvent(false));
                        }
                    });
        }
        else
            getBookShelf(serverId, isAllowRefresh);
    }

    //点击书架中的自建文件夹
    public void getBooksFromFolder(long serverId, long folderId)
    {
        // Shows one folder's contents in the same grid. Afterwards items holds only that folder's
        // Book objects with no header, so every cell spans 1 column.
        model.getBooksFromFolder(serverId, folderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<BooksFolder>>()
                {
                    @Override
                    public void accept(ApiResponseBean<BooksFolder> booksFolderApiResponseBean) throws Exception
                    {
                        // Cleared before the success check. notifyDataSetChanged runs in both
                        // cases.
                        items.clear();
                        view.onRefreshFinish();

                        if (booksFolderApiResponseBean.isSuccess())
                        {
                            BooksFolder data = booksFolderApiResponseBean.getData();
                            // The title update comes from the same response and runs before the
                            // grid is refilled.
                            view.onRefreshFolderName(data.name);
                            if (data.books != null)
                                items.addAll(data.books);
                        }
                        else
                            view.showMessage(booksFolderApiResponseBean.getMsg());

                        multiTypeAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        // On a stream error items is left untouched and no error view is shown,
                        // only the message.
                        view.onRefreshFinish();
                        view.showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * A tap on a shelf book goes straight into the two-stage download flow. The holder is the
     * tapped cell, which later receives the task and its progress.
     */
    public void bookShelfBookClick(int userId, Book book, BookGridProvider.ViewHolder holder)
    {
        prepareDownload(userId, book, holder);
    }

    public void unRegister()
    {
        // OkDownload.getInstance() returns one shared task map, so this visits every task in it,
        // not only those started from this presenter.
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();

        for (DownloadTask task : taskMap.values())
        {
            // The tag must match the one used in startDownload's register call; createTag produces
            // the same value for the same task.
            task.unRegister(createTag(task));
        }
    }

    public void onDestroyView()
    {
        // Needed when the view goes away, because listeners from startDownload keep references to
        // their Rx emitter and download task until they are unregistered.
        unRegister();
    }

    /**
     * Two stages. prepareBookDownload must return success with non-null data before the cached
     * task is fetched and started. The user id is only passed through.
     */
    public void prepareDownload(int userId, final Book book, final BookGridProvider.ViewHolder holder)
    {
        // Stage one runs on the io scheduler. Only a successful response with data leads on to
        // stage two.
        BookReaderUtil.getInstance().prepareBookDownload(userId, book, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<BookDownload>>()
                {
                    @Override
                    public void accept(ApiResponseBean<BookDownload> bookDownloadApiResponseBean) throws Exception
                    {
                        if (bookDownloadApiResponseBean != null)
                        {
                            if (bookDownloadApiResponseBean.isSuccess())
                            {
                                if (bookDownloadApiResponseBean.getData() != null)
                                {
                                    // Stage two runs the create block on the io scheduler: task
                                    // lookup, listener registration and start or pause. Each
                                    // emitted task is moved to the main thread before it reaches
                                    // the holder.
                                    startDownload(book, holder, false)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .takeUntil(new Predicate<DownloadTask>()
                                            {
                                                @Override
                                                public boolean test(DownloadTask o) throws Exception
                                                {
                                                    return o.progress.status == Progress.FINISH;
                                                }
                                            })
                                            .subscribe(new Consumer<DownloadTask>()
                                            {
                                                @Override
                                                public void accept(DownloadTask o) throws Exception
                                                {
                                                    Progress progress = o.progress;
                                                    // This consumer runs on the emissions from
                                                    // startDownload up to the first that finds the task
                                                    // finished (status 5), which opens the detail screen.
                                                    // Any other status binds the task and its listener
                                                    // to the holder and redraws its button.
                                                    if (progress.status == Progress.FINISH)
                                                    {
                                                        //start detail
                                                        startBookDetailFragment(book);
                                                    }
                                                    else //install the listener
                                                    {
                                                        holder.setDownloadTask(o);
                                                        holder.setDownloadTaskListener(o, book, holder);

                                                        holder.refreshDownloadButton(progress);
                                                    }
                                                }
                                            }, new Consumer<Throwable>()
                                            {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception
                                                {
                                                    // The listener's onError arrives here with a fixed
                                                    // message. As a stream error it ends this
                                                    // subscription, so later progress from this chain is
                                                    // not delivered.
                                                    view.showMessage(throwable.getMessage());
                                                }
                                            });
                                }
                                else
                                {
                                    // Every failure branch of stage one only shows a message;
                                    // startDownload is not subscribed, so no task is looked up or
                                    // started.
                                    view.showMessage("服务端返回数据为空");
                                }
                            }
                            else
                            {
                                view.showMessage(bookDownloadApiResponseBean.getMsg());
                            }
                        }
                        else
                        {
                            view.showMessage("服务器出错");
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        view.showMessage(throwable.getMessage());
                    }
                });

    }

    /**
     * A cold Observable: nothing happens until subscription, and each subscription registers a new
     * listener on the cached task for the book. It emits the task on each onProgress call, emits
     * it directly if the task is already finished, errors on a download error, and never completes
     * by itself.
     */
    public Observable<DownloadTask> startDownload(final Book book, final BookGridProvider.ViewHolder holder, boolean online)
    {
        return Observable.create(new ObservableOnSubscribe<DownloadTask>()
        {
            @Override
            public void subscribe(ObservableEmitter<DownloadTask> emitter) throws Exception
            {
                // online selects the lookup mode; prepareDownload passes false.
                final DownloadTask downloadTask = BookReaderUtil.getInstance().getCacheDownloadTask(book, online);

                // onStart, onFinish and onRemove emit nothing, so progress reaches subscribers
                // only through onProgress and the finished branch below.
                DownloadListener downloadListener = new DownloadListener(createTag(downloadTask))
                {
                    @Override
                    public void onStart(Progress progress)
                    {
                    }

                    @Override
                    public void onProgress(Progress progress)
                    {
                        emitter.onNext(downloadTask);
                    }

                    @Override
                    public void onError(Progress progress)
                    {
                        // A fixed-message Throwable ends the stream; the details in progress are
                        // not passed on.
                        emitter.onError(new Throwable("下载出错"));
                    }

                    @Override
                    public void onFinish(File file, Progress progress)
                    {
                    }

                    @Override
                    public void onRemove(Progress progress)
                    {
                    }
                };

                Progress progress = downloadTask.progress;

                // Registering before the start or pause below means callbacks caused by those
                // calls are not missed.
                downloadTask.register(downloadListener);

                Log.d("debug", "BookShelfPresenter startDownload downloadTask：" + downloadTask + " state:" + progress.status);


                // NONE, PAUSE, ERROR and WAITING all call start. LOADING pauses instead, so a
                // second tap on a downloading book stops it. A finished task is emitted at once so
                // the consumer opens the detail screen. Any other status does nothing.
                if (progress.status == Progress.NONE)
                    downloadTask.start();
                else if (progress.status == Progress.PAUSE)
                    downloadTask.start();
                else if (progress.status == Progress.ERROR)
                {
                    Log.d("debug", "will display download error");

                    Log.d("debug", "before call downloadTask start");
                    downloadTask.start();
                }
                else if (progress.status == Progress.WAITING)
                    downloadTask.start();
                else if (progress.status == Progress.FINISH)
                    emitter.onNext(downloadTask);
                else if (progress.status == Progress.LOADING)
                    downloadTask.pause();
            }
        });
    }

    /**
     * Builds "shelf_listener_" followed by the task's progress tag; for tag "42" this gives
     * "shelf_listener_42". The same value is used for register and unregister, giving one listener
     * per task from this presenter, beside the cell's "listener_" one.
     */
    private String createTag(DownloadTask task)
    {
        return "shelf_listener_" + task.progress.tag;
    }

    //download finished
    private void startBookDetailFragment(Book book)
    {
        //取第一个本地用户的id
        List<User> users = DBUserUtil.getInstance(context).getUserInfoAll();
        // With no local user nothing happens, so a finished download opens no screen.
        if (users != null && users.size() > 0)
        {
            // The first stored user's id becomes the server id for the detail screen; the book id
            // and name come from the tapped book.
            int serverId = users.get(0).id;
            // The fragment is not started here; it is handed to whatever subscribes to
            // StartBookDetailEvent on the default EventBus.
            EventBus.getDefault().post(new StartBookDetailEvent(BookDetailNewFragment.newInstance(serverId, book.bookId, book.name, 1)));
        }
    }


}
