/*
 * A shared singleton that chains two steps for a Book. prepareBookDownload gets a download
 * permission, from the API or (for an offline shelf book) from cache, and records the returned
 * download id on the Book and through DbBookUtil. downloadBook then takes a task from
 * getCacheDownloadTask: the one in memory, one restored from OkGo's DownloadManager, or a new one.
 * It turns the task's DownloadListener callbacks into an Observable and saves the file path once
 * the file is finished. The two task tags keep the shelf and online copies of one book apart.
 */
package com.valviria.booklibrarymvp.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.valviria.booklibrarymvp.RxRetrofitApp;
import com.valviria.booklibrarymvp.model.BookShelfModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookDownload;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;

/**
 * Getting a book's file: the server's permission to download it ("ExtraDownloadNew", or the
 * cached permission of a shelf book while offline), then the file itself through an OkDownload
 * task, tagged "download<bookId>" for a shelf book and "online_download<bookId>" for one read
 * online.
 */
public class BookReaderUtil {
    private static final BookReaderUtil INSTANCE = new BookReaderUtil();

    public static BookReaderUtil getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return RxRetrofitApp.getApplication();
    }

    /**
     * Asks the server for the book's download permission; its download id is kept with the book
     * (online or offline). A shelf book without network uses the permission kept before.
     */
    public Observable<ApiResponseBean<BookDownload>> prepareBookDownload(int userId, final Book book, final boolean online) {
        Context context = context();
        BookShelfModel model = new BookShelfModel(context);
        // The cache is used only for a shelf book with no network; online reading always asks the
        // API.
        if (!online && !AppInfoUtil.isThereInternetConnection(context)) {
            return model.getBookDownloadFromCache(book.bookId);
        }
        // The last argument is true for a shelf download and false for online reading.
        return model.getBookDownloadFromApi(userId, book.bookId, book.getBookType(), !online)
                .doOnNext(new Consumer<ApiResponseBean<BookDownload>>() {
                    @Override
                    public void accept(ApiResponseBean<BookDownload> response) {
                        BookDownload download = response == null ? null : response.getData();
                        // An empty or failed response passes through unchanged, and nothing is
                        // recorded.
                        if (response == null || !response.isSuccess() || download == null) {
                            return;
                        }
                        if (online) {
                            book.onlineDownloadId = download.downloadId;
                            DbBookUtil.getInstance().updateOnlineDownloadId(book.bookId, download.downloadId);
                        } else {
                            book.offlineDownloadId = download.downloadId;
                            // Only the offline permission stores its expiry time along with the
                            // id.
                            DbBookUtil.getInstance().updateOfflineDownloadId(book.bookId, download.downloadId, download.expireEndTime);
                        }
                    }
                });
    }

    public static String taskTag(Book book, boolean online) {
        // bookId 12 gives "online_download12" or "download12".
        return (online ? "online_download" : "download") + book.bookId;
    }

    /** The download task of the book's file: the running one, the saved one, or a new one. */
    public DownloadTask getCacheDownloadTask(Book book, boolean online) {
        String tag = taskTag(book, online);
        // Order: first a task OkDownload already holds, then progress saved in its database, and
        // only then a new request, so an existing task is reused before a new one is built.
        DownloadTask task = OkDownload.getInstance().getTask(tag);
        if (task != null) {
            return task;
        }
        Progress saved = DownloadManager.getInstance().get(tag);
        if (saved != null) {
            return OkDownload.restore(saved);
        }
        return OkDownload.request(tag, OkGo.<File>get(book.getDownloadUrl()))
                .folder(OkDownload.getInstance().getFolder())
                .fileName(book.bookId + "_" + book.getFileVersion() + book.getFileType());
    }

    /** The tag under which a screen listens to a task. */
    public String createTag(DownloadTask downloadTask) {
        // A screen's listener tag differs from the "reader_" tag used by downloadBook, so both can
        // listen to one task at once.
        return "listener_" + downloadTask.progress.tag;
    }

    /**
     * Downloads the book's file: emits the task's progress and completes when the file is there
     * (its path is kept with the book), or fails with the download's error.
     */
    public Observable<Progress> downloadBook(final Book book, final boolean online) {
        return Observable.create(new ObservableOnSubscribe<Progress>() {
            @Override
            public void subscribe(final ObservableEmitter<Progress> emitter) {
                final DownloadTask task = getCacheDownloadTask(book, online);
                final Progress current = task.progress;
                // A finished task whose file still exists emits its progress once and completes
                // without starting anything. Otherwise the code falls through to registering and
                // starting the task.
                if (current.status == Progress.FINISH && current.filePath != null && new File(current.filePath).isFile()) {
                    DbBookUtil.getInstance().updateLocalSavePath(book.bookId, current.filePath);
                    emitter.onNext(current);
                    emitter.onComplete();
                    return;
                }
                final String listenerTag = "reader_" + task.progress.tag;
                task.register(new DownloadListener(listenerTag) {
                    @Override
                    public void onStart(Progress progress) {
                        emitter.onNext(progress);
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        // The FINISH update is left to onFinish, which stores the path before
                        // emitting it.
                        if (progress.status != Progress.FINISH) {
                            emitter.onNext(progress);
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        task.unRegister(listenerTag);
                        // A generic IOException is used when the task gives no exception.
                        Throwable error = progress.exception != null ? progress.exception : new IOException("下载失败");
                        // tryOnError does nothing once the subscriber has disposed, instead of
                        // reporting an undeliverable error.
                        emitter.tryOnError(error);
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        task.unRegister(listenerTag);
                        // The path is saved before onNext, so subscribers see it already in the
                        // database.
                        DbBookUtil.getInstance().updateLocalSavePath(book.bookId, progress.filePath);
                        emitter.onNext(progress);
                        emitter.onComplete();
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        task.unRegister(listenerTag);
                        // Removing the task ends the stream as an error.
                        emitter.tryOnError(new IOException("下载已取消"));
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        // Disposing only detaches this listener; the download itself keeps
                        // running.
                        task.unRegister(listenerTag);
                    }
                });
                // Saved before start so the progress is in the database and getCacheDownloadTask
                // can restore the task later. The listener is registered before start so onStart
                // is not missed.
                task.save();
                task.start();
            }
        });
    }
}
