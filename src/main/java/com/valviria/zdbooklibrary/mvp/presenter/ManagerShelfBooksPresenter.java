/*
 * Drives the bookshelf management screen. It fills one shared items list with cached books and
 * folders, which a grid adapter shows one cell each, and it tracks the books the user has ticked
 * in selectBooks. The load methods, for the whole shelf or for one folder, fetch cached data on
 * the io thread and rebuild items on the main thread. The selection methods keep each Book's
 * isSelected flag and selectBooks in step, and checkSelectBooks then sets the toolbar buttons to
 * match. Most edit actions write to the local cache tables and post an EventBus event, and
 * managerFinish commits the cache to the shelf tables and syncs with the server when a connection
 * is available.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.valviria.booklibrarymvp.RxRetrofitApp;
import com.valviria.booklibrarymvp.model.BookShelfModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookDownload;
import com.valviria.booklibrarymvp.model.bean.BookListResponse;
import com.valviria.booklibrarymvp.model.bean.BooksFolder;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.model.db.DbBooksFolderUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.BookReaderUtil;
import com.valviria.zdbooklibrary.mvp.view.ManagerBooksView;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookGridProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.BooksFolderProvider;
import com.valviria.zdbooklibrary.ui.event.BookShelfDoFinishEvent;
import com.valviria.zdbooklibrary.ui.event.DeleteBookFromManagerBookFolderEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerMainFragmentStartFragment;
import com.valviria.zdbooklibrary.ui.event.MoveIntoFromManagerBookFolderEvent;
import com.valviria.zdbooklibrary.ui.event.MoveOutFromManagerBookFolderEvent;
import com.valviria.zdbooklibrary.ui.event.RefreshManagerBooksFragment;
import com.valviria.zdbooklibrary.ui.fragment.second.child.ManagerBookShelfFolderFragment;
import com.valviria.zdbooklibrary.ui.fragment.second.child.ManagerBooksGroupFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Owns the adapter, the items it displays and the selection state for one screen; each
 * subscription below observes on AndroidSchedulers.mainThread(), so items and the view are changed
 * only on the main thread.
 */
public class ManagerShelfBooksPresenter {
    public static final int SPAN_COUNT = 3;
    private BookShelfModel model;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Mixed list of Book and BooksFolder entries; it is handed to the adapter once in the
     * constructor and afterwards only changed in place (clear, add, iterator remove), never
     * reassigned, followed by notifyDataSetChanged.
     */
    private List<Object> items = new ArrayList<>();
    private ManagerBooksView view;
    //选择的书籍列表
    private List<Book> selectBooks = new ArrayList<>();
    /**
     * Books removed by doDeleteBooksFromShelf during this session; managerFinish walks this list
     * to remove their download tasks.
     */
    private List<Book> deleteBooks = new ArrayList<>();
    /**
     * Local cache key of the folder being viewed, set by getBooksFolderBooksCache; it stays 0 on
     * the whole-shelf screen, which doDeleteBooksFromShelf tests, and clickGroupButton passes it
     * on to the grouping screen.
     */
    private long cacheFolderId;

    public ManagerShelfBooksPresenter(Context context, ManagerBooksView view) {
        this.view = view;
        model = new BookShelfModel(context);
        // The field is still null in a new instance, so this block runs once per presenter and
        // registers one provider per item class so the adapter can render both kinds of entry in
        // items.
        if (multiTypeAdapter == null) {
            multiTypeAdapter = new MultiTypeAdapter(items);
            multiTypeAdapter.register(BooksFolder.class, new BooksFolderProvider());
            multiTypeAdapter.register(Book.class, new BookGridProvider());
            // Every position gets span size 1, so a folder and a book each take exactly one grid
            // cell.
            view.setAdapter(multiTypeAdapter, new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
    }

    /**
     * Loads the whole-shelf cache: the selection is cleared first, then on success items is
     * rebuilt as all loose books followed by the folders that still hold cached books.
     */
    public void getBookShelfCache() {
        view.showLoadingView();
        // Clearing before the reload drops ticks that belong to entries about to be replaced and
        // resets the toolbar to its empty state.
        clearSelectBooksFolder();
        model.getBookShelfCache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<BookListResponse>>() {
                    @Override
                    public void accept(ApiResponseBean<BookListResponse> bean) throws Exception {
                        if (bean != null) {
                            if (bean.isSuccess()) {
                                //将缓存的数据返回并显示
                                if (bean.getData() != null) {
                                    BookListResponse data = bean.getData();
                                    // items is cleared only when the response is successful and
                                    // carries data, so a failed response leaves the previous
                                    // entries on screen.
                                    items.clear();
                                    if (data.books != null) {
                                        for (Book book : data.books) {
                                            book.isManager = 1;
                                            items.add(book);
                                        }
                                        //加入下载任务
                                        addDownloadTaskList(data.books);
                                    }

                                    if (data.booksFolders != null) {
                                        for (int i = 0; i < data.booksFolders.size(); i++) {
                                            BooksFolder folder = data.booksFolders.get(i);
                                            List<Book> bookCacheList;
                                            //folderId为0时按本地分组id查询分组下的书籍
                                            if (folder.folderId == 0) {
                                                // Example: a folder with folderId 0 and id 7 has its
                                                // books looked up by 7, while a folder with folderId
                                                // 42 is looked up by 42.
                                                bookCacheList = DbBookUtil.getInstance().queryBookCacheByFolderId(folder.id);
                                            } else {
                                                bookCacheList = DbBookUtil.getInstance().queryBookCacheByFolderId(folder.folderId);
                                            }
                                            // A folder whose cached query returns null or no books
                                            // is skipped, so an emptied folder never gets an entry
                                            // in items.
                                            if (bookCacheList == null || bookCacheList.size() <= 0) {
                                                continue;
                                            }
                                            if (bookCacheList != null) {
                                                for (int j = 0; j < bookCacheList.size(); j++) {
                                                    Log.d("debug", "ManagerShelfBooksPresenter getBookShelfCache booksFolder book ：" + bookCacheList.get(j).name);
                                                }
                                            }
                                            // The folder's books are replaced with the cached
                                            // query result before the folder is added, so its
                                            // entry carries the cached contents, not the books
                                            // that came with the response.
                                            data.booksFolders.get(i).books = bookCacheList;
                                            items.add(data.booksFolders.get(i));
                                        }
                                    }
                                }
                            } else {
                                view.showMessage(bean.getMsg());
                            }
                            // The adapter is notified after both a successful and a failed
                            // response; a null bean only shows a message and leaves items as it
                            // was.
                            multiTypeAdapter.notifyDataSetChanged();
                        } else {
                            view.showMessage("服务器错误");
                        }
                        view.showContentView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A stream error leaves items unchanged and swaps the content for the
                        // error view.
                        view.showErrorView();
                        view.showMessage(throwable.getMessage());
                    }
                });
    }

    //缓存书籍列表将加入下载队列
    public void addDownloadTaskList(List<Book> books) {
        for (Book book : books) {
            BookReaderUtil.getInstance().getCacheDownloadTask(book, false);
        }
    }

    //进入书架分组里面，查询分组下面书籍列表
    public void getBooksFolderBooksCache(long folderId) {
        this.cacheFolderId=folderId;
        clearSelectBooksFolder();
        view.showLoadingView();
        BooksFolder cacheFolder = DbBooksFolderUtil.getInstance().queryBooksShelfCacheByKey(folderId);
        // An unknown key shows the content view with items untouched and sends no request.
        if (cacheFolder == null) {
            view.showContentView();
            return;
        }
        view.onRefreshBookFolderName(cacheFolder.name);
        // Passes both the local key and the folder's folderId so the model has both ids, as
        // getBookShelfCache needs when folderId is 0.
        model.getBooksFolderBooksCache(folderId,cacheFolder.folderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<BookListResponse>>() {
                    @Override
                    public void accept(ApiResponseBean<BookListResponse> bean) throws Exception {
                        if (bean != null) {
                            //删除数据
                            selectBooks.clear();
                            // Unlike getBookShelfCache, selectBooks and items are cleared for any
                            // non-null bean, so a failed response leaves an empty grid.
                            items.clear();
                            if (bean.isSuccess()) {
                                if (bean.getData() != null) {

                                    BookListResponse data = bean.getData();

                                    // A folder screen only ever holds Book entries; no folder
                                    // entries are added here.
                                    if (data.books != null) {
                                        for (Book book : data.books) {
                                            book.isManager = 1;
                                            items.add(book);
                                        }

                                        //加入下载任务
                                        addDownloadTaskList(data.books);
                                    }
                                }
                            } else {
                                view.showMessage(bean.getMsg());
                            }

                            multiTypeAdapter.notifyDataSetChanged();

                        } else {
                            view.showMessage("服务器错误");
                        }
                        view.showContentView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        view.showErrorView();
                        view.showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Called after the cell has already set item.isSelected: a value of 1 appends the book, and
     * any other value removes every entry with the same bookId. Matching is by bookId, so a
     * different Book object for the same id is removed as well.
     */
    public void selectBook(Book item) {
        if (item.isSelected == 1) {
            //选中的加入列表
            selectBooks.add(item);
        } else {
            //未选中的从列表移除
            Iterator<Book> iterator = selectBooks.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof Book) {
                    Book book = (Book) object;
                    if (book.bookId == item.bookId) {
                        iterator.remove();
                    }
                }
            }
        }

        // Recomputes the title count and button visibility from the new size of selectBooks.
        checkSelectBooks();
    }

    /**
     * 选择书籍分组
     *
     * @param position
     */
    public void selectBookFolder(int position) {
        clearSelectBooksFolder();
        BooksFolder booksFolder = (BooksFolder) items.get(position);

        view.startFragment(ManagerBookShelfFolderFragment.newInstance(booksFolder.id));
    }

    /**
     * Resets both halves of the selection state, the selectBooks list and every Book's isSelected
     * flag, then refreshes the buttons and the grid; folder entries are not touched.
     */
    public void clearSelectBooksFolder() {
        selectBooks.clear();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Book) {
                Book book = (Book) items.get(i);
                book.setIsSelected(0);
            }
        }
        checkSelectBooks();
        multiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 全选书籍
     *
     * @param isAllBook 是否全部书籍
     */
    public void clickSelectAll(boolean isAllBook) {
        selectBooks.clear();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Book) {
                Book book = (Book) items.get(i);

                if (isAllBook) {
                    book.setIsSelected(1);
                    selectBooks.add((Book) items.get(i));
                } else {
                    book.setIsSelected(0);
                }
            }
        }
        checkSelectBooks();
        multiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 新建书籍分组并将选中的书籍移入
     *
     * @param name 书籍分组名称
     */
    public void createBookFolder(String name) {
        BooksFolder booksFolder = new BooksFolder();
        booksFolder.setName(name);
        booksFolder.setLocalCache(1);
        long id = DbBooksFolderUtil.getInstance().insertBookShelf(booksFolder);
        booksFolder.setId(id);
        if (selectBooks != null) {
            for (int j = 0; j < selectBooks.size(); j++) {
                DbBookUtil.getInstance().updateCacheFolderId(selectBooks.get(j).bookId, id);
            }
        }
        EventBus.getDefault().post(new RefreshManagerBooksFragment());
    }

    /**
     * 下载选中的书籍
     */
    public void clickDownloadButton(int userId) {
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof Book) {
                Book book = (Book) object;

                if (book.isSelected == 1) {
                    prepareDownload(userId, book);
                    multiTypeAdapter.notifyDataSetChanged();
                }
            }


        }
    }

    //检查【下载书籍】返回的内容
    public void prepareDownload(int userId, Book book) {
        BookReaderUtil.getInstance().prepareBookDownload(userId, book, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<BookDownload>>() {
                    @Override
                    public void accept(ApiResponseBean<BookDownload> bean) throws Exception {

                        if (bean != null) {
                            if (bean.isSuccess()) {
                                if (bean.getData() != null) {
                                    startDownload(book, false).subscribeOn(AndroidSchedulers.mainThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Progress>() {
                                                @Override
                                                public void accept(Progress progress) throws Exception {
                                                    int status = progress.status;
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {

                                                    view.showMessage(throwable.getMessage());
                                                }
                                            });
                                } else {
                                    view.showMessage("服务端返回数据为空");
                                }
                            } else {
                                view.showMessage(bean.getMsg());
                            }
                        } else {
                            view.showMessage("服务器出错");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showMessage(throwable.getMessage());
                    }
                });
    }

    //检查完【下载书籍】才能实际开始执行下载
    public Observable<Progress> startDownload(Book book, boolean isNetCall) {
        if (AppInfoUtil.isThereInternetConnection(RxRetrofitApp.getApplication())) {

            return Observable.create(new ObservableOnSubscribe<Progress>() {
                @Override
                public void subscribe(ObservableEmitter<Progress> e) throws Exception {

                    DownloadTask downloadTask = BookReaderUtil.getInstance().getCacheDownloadTask(book, isNetCall);
                    Log.d("debug", "ManagerShelfBooksPresenter startDownload book name:" + book.name + "  downloadTask:" + downloadTask);
                    // The lookup uses the key built by createTag, the same key as the listener
                    // registered below, and the cast assumes that any listener stored under that
                    // key is the grid provider's.
                    BookGridProvider.ViewHolder.MyDownloadListener listener = (BookGridProvider.ViewHolder.MyDownloadListener) downloadTask.listeners.get(createTag(downloadTask));
                    // This call's own holder: none when no provider listener is found, so another
                    // book's cell is never updated with this task.
                    final BookGridProvider.ViewHolder holder = listener != null ? listener.getHolder() : null;
                    Log.d("debug", "ManagerShelfBooksPresenter startDownload holder:" + holder + " listener:" + listener + " downloadTask state:" + downloadTask.progress.status + " tag:" + downloadTask.progress.tag);
                    // Forwards each progress tick to the stream and, when a holder was found, to
                    // that cell's download button; start, finish and remove are ignored.
                    DownloadListener downloadListener = new DownloadListener(createTag(downloadTask)) {
                        @Override
                        public void onStart(Progress progress) {
                        }

                        @Override
                        public void onProgress(Progress progress) {
                            e.onNext(progress);
                            if (holder != null) {
                                holder.refreshDownloadButton(progress);
                            }
                        }

                        @Override
                        public void onError(Progress progress) {
                            // A restarted task in error has already ended the stream (see the
                            // ERROR branch below), so a second failure is not delivered again.
                            e.tryOnError(new Throwable("下载出错"));
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                        }

                        @Override
                        public void onRemove(Progress progress) {
                        }
                    };

                    // The status is read at subscribe time and picks one branch. NONE starts a new
                    // task. PAUSE and WAITING save and then start. ERROR shows a message, saves,
                    // restarts and ends the stream with the stored exception. FINISH emits the
                    // progress once. LOADING pauses, so calling this on a running download stops
                    // it.
                    Progress progress = downloadTask.progress;
                    // The listener is registered before any start call, so the first progress
                    // callbacks already reach this stream.
                    downloadTask.register(downloadListener);
                    if (progress.status == Progress.NONE) {
                        downloadTask.start();
                    } else if (progress.status == Progress.PAUSE) {
                        downloadTask.save();
                        downloadTask.start();
                    } else if (progress.status == Progress.ERROR) {
                        view.showMessage("下载出错");
                        downloadTask.save();
                        downloadTask.start();
                        e.onError(progress.exception);
                    } else if (progress.status == Progress.WAITING) {
                        downloadTask.save();
                        downloadTask.start();
                    } else if (progress.status == Progress.FINISH) {
                        e.onNext(progress);
                    } else if (progress.status == Progress.LOADING) {
                        //下载中则暂停
                        downloadTask.pause();
                    }

                    // The cell that was found is given this task and book, so its state follows
                    // the task that was just started or paused.
                    if (holder != null) {
                        holder.setDownloadTask(downloadTask);
                        holder.setDownloadTaskListener(downloadTask, book, holder);
                    }

                }

            });
        } else {
            return Observable.create(new ObservableOnSubscribe<Progress>() {
                @Override
                public void subscribe(ObservableEmitter<Progress> e) throws Exception {
                    e.onError(new Exception("无网络"));
                }
            });
        }
    }

    /**
     * Prefixes the task's progress tag with listener_, so a task whose tag is t yields listener_t;
     * startDownload uses it both for the lookup and for the registration.
     */
    private String createTag(DownloadTask downloadTask) {
        return "listener_" + downloadTask.progress.tag;
    }

    /**
     * 分组
     */
    public void clickGroupButton() {
        EventBus.getDefault().post(new ManagerMainFragmentStartFragment(ManagerBooksGroupFragment.newInstance(selectBooks.size(),cacheFolderId)));
    }

    /**
     * 删除书籍
     */
    public void clickDeleteButton() {
        List<Book> selectedBooks = new ArrayList<>();

        for (Object item : items) {
            if (item instanceof Book) {
                Book book = (Book) item;
                if (book.isSelected == 1) {
                    selectedBooks.add(book);
                }
            }
        }

        view.showDialog("确定从书架中删除这" + selectedBooks.size() + "本书吗？");
    }

    /**
     * 删除书籍数据
     */
    public void doDeleteBooksFromShelf() {
        Iterator<Object> iterator = items.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof Book) {
                Book delBook = (Book) item;
                if (delBook.isSelected == 1) {
                    deleteBooks.add(delBook);
                    DbBookUtil.getInstance().updateCacheRemoveState(delBook.bookId, 1);
                    iterator.remove();
                }
            }
        }

        //如果书籍分组下已经没有书籍，则删除此分组
        if (cacheFolderId != 0 && items.size() == 0) {
            DbBooksFolderUtil.getInstance().deleteBooksShelfByKey(cacheFolderId);
            view.onFinishFragment();
        }

        // Posted in both cases, after any folder removal.
        EventBus.getDefault().post(new DeleteBookFromManagerBookFolderEvent());
    }

    /**
     * 修改书籍分组名字
     */
    public void changeFolderName(long cacheFolderId, String folderName) {
        DbBooksFolderUtil.getInstance().updateCacheBooksShelfNameByKey(cacheFolderId, folderName);
    }

    /**
     * 删除完成回对本地数据进行处理，并提交到后台
     *
     * @param userId
     */
    public void managerFinish(Context context, int userId) {

        onDestroy();
        DbBookUtil.getInstance().deleteAll(0);
        DbBooksFolderUtil.getInstance().deleteAllBooksFolder(0);

        DbBookUtil.getInstance().updateBookCacheToBookShelf();
        DbBooksFolderUtil.getInstance().updateCacheToShelf();

        for (Book deleteBook : deleteBooks) {
            // Task ids have the form download plus bookId, the same form checkSelectBooks uses; a
            // deleted book that was never downloaded has no task and is skipped.
            DownloadTask task = OkDownload.getInstance().getTask("download" + deleteBook.bookId);
            if (task != null) {
                task.remove(true);
            }
        }

        view.showProgressDialog("正在加载……");
        if (AppInfoUtil.isThereInternetConnection(context)) {

            model.syncOfflineShelf(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<ApiResponseBean<BookListResponse>, ApiResponseBean<BookListResponse>>() {
                        @Override
                        public ApiResponseBean<BookListResponse> apply(ApiResponseBean<BookListResponse> booksCacheBooksFolderResponseApiResponseBean) throws Exception {
                            return ShelfPresenterUtils.SyncToLocalCache(model.getContext(), booksCacheBooksFolderResponseApiResponseBean);
                        }
                    })
                    .subscribe(new Consumer<ApiResponseBean<BookListResponse>>() {
                        @Override
                        public void accept(ApiResponseBean<BookListResponse> bean) throws Exception {

                            view.hideProgressDialog();
                            EventBus.getDefault().post(new BookShelfDoFinishEvent(true));
                            if (bean != null) {
                                if (!bean.isSuccess()) {
                                    view.showMessage(bean.getMsg());
                                }
                            } else {
                                view.showMessage("服务端错误");
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            view.showMessage(throwable.getMessage());
                            EventBus.getDefault().post(new BookShelfDoFinishEvent(true));
                        }
                    });
        } else {
            view.hideProgressDialog();
            EventBus.getDefault().post(new BookShelfDoFinishEvent(true));
        }

    }


    /**
     * 移出至分组外
     */
    public void moveOutFromGroup() {
        Iterator<Object> iterator = items.iterator();

        while (iterator.hasNext()) {
            Book book = (Book) iterator.next();
            if (book.isSelected == 1) {
                book.booksFolderId = 0;
                DbBookUtil.getInstance().update(book);
                iterator.remove();
            }
        }
        EventBus.getDefault().post(new MoveOutFromManagerBookFolderEvent());
    }

    /**
     * 移动into分组内
     *
     * @param booksFolderId
     */
    public void moveIntoGroup(long booksFolderId, long cacheFolderId) {
        Iterator<Object> iterator = items.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof Book) {
                Book book = (Book) item;
                if (book.isSelected == 1) {
                    //移除书架分组到书架分组时,需考虑是否为缓存分组
                    if (cacheFolderId == 0) {
                        book.booksFolderId = booksFolderId;
                    } else {
                        book.booksFolderId = cacheFolderId;
                    }
                    DbBookUtil.getInstance().update(book);
                    iterator.remove();
                }
            }
        }

        EventBus.getDefault().post(new MoveIntoFromManagerBookFolderEvent());
    }

    /**
     * 根据选中的书籍刷新界面按钮
     */
    private void checkSelectBooks() {

        if (selectBooks.size() > 0) {

            view.onRefreshTitle(selectBooks.size());
            view.showToolMenu();
            view.showDeleteButton();
            view.showGroupButton();
            boolean isHasExitDownloadBook = false;

            //需要再检查一遍有本本未下载的
            for (Book book : selectBooks) {
                DownloadTask task = OkDownload.getInstance().getTask("download" + book.bookId);
                //需要下载
                if (task == null || task.progress.status != Progress.FINISH) {
                    isHasExitDownloadBook = true;
                    break;
                }
            }

            if (isHasExitDownloadBook) {
                view.showDownloadButton();
            } else {
                view.hideDownloadButton();
            }

        } else {
            view.onRefreshTitle(0);
            view.hideToolMenu();
        }

    }

    /**
     * Clears selectBooks but leaves each Book's isSelected flag as it is, then refreshes the
     * buttons and the grid; managerFinish calls it first.
     */
    public void onDestroy() {
        selectBooks.clear();
        checkSelectBooks();
        multiTypeAdapter.notifyDataSetChanged();
    }
}
