/*
 * Opens a book in the reader at a bookmark position, downloading the file first.
 * openBookByBookMark decides whether the book is online or offline and asks BookReaderUtil to
 * prepare the download on an IO thread. On a successful response it hands off to DownloadBook,
 * which streams progress into the view's dialog and calls openBookReader when the download
 * completes. If opening fails, the downloaded file is deleted and, when reTry is set, the whole
 * sequence runs once more with retry turned off. The three mapper methods turn contents entries,
 * notes and thoughts into BookMark starting positions.
 */
package com.valviria.zdbooklibrary.util;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookContents;
import com.valviria.booklibrarymvp.model.bean.BookDownload;
import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.utils.BookReaderUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.mvp.view.BaseMessageView;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.geometerplus.android.fbreader.valviria.util.FBReaderUtil;
import org.geometerplus.android.fbreader.valviria.util.Util;

public class OpenReaderUtil {
    /**
     * Returns null for null contents; otherwise copies the paragraph and page indexes, sets the
     * char and element indexes to 1 and takes bookId from the argument.
     */
    public static BookMark ContentsToBookMarkMapper(BookContents.Contents contents, long bookId) {
        BookMark bookMark = null;
        if (contents != null) {
            bookMark = new BookMark();
            bookMark.bookId = bookId;
            bookMark.paragraphIndex = contents.paragraphIndex;
            bookMark.charIndex = 1;
            bookMark.elementIndex = 1;
            bookMark.pageIndex = contents.pageIndex;
        }

        return bookMark;
    }

    /**
     * Copies the note's book id and full position (paragraph, char, element and page) into a new
     * BookMark; null in gives null out.
     */
    public static BookMark BookNoteToBookMarkMapper(BookNote bnote) {
        BookMark bookMark = null;
        if (bnote != null) {
            bookMark = new BookMark();
            bookMark.bookId = bnote.bookId;

            bookMark.paragraphIndex = bnote.paragraphIndex;
            bookMark.charIndex = bnote.charIndex;
            bookMark.elementIndex = bnote.elementIndex;

            bookMark.pageIndex = bnote.pageIndex;
        }

        return bookMark;
    }

    /**
     * Same mapping as for notes, applied to a thought; null in gives null out.
     */
    public static BookMark BookThoughtToBookMarkMapper(BookThought bthought) {
        BookMark bookMark = null;
        if (bthought != null) {
            bookMark = new BookMark();
            bookMark.bookId = bthought.bookId;

            bookMark.paragraphIndex = bthought.paragraphIndex;
            bookMark.charIndex = bthought.charIndex;
            bookMark.elementIndex = bthought.elementIndex;

            bookMark.pageIndex = bthought.pageIndex;
        }

        return bookMark;
    }

    /**
     * Subscribes to the download on an IO thread and handles every callback on the main thread,
     * because they update the view and start the reader. Completion is the only path that opens
     * the book; an error just hides the dialog and shows the message.
     */
    private static void DownloadBook(boolean reTry, Context context, int bookUserId, Book book,
                              BaseMessageView mView, boolean isOnlineBook, BookMark bookMark){
        BookReaderUtil.getInstance().downloadBook(book, isOnlineBook)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Progress>() {
                    @Override
                    public void accept(Progress downloadInfo) throws Exception {
                        if (downloadInfo != null) {
                            Log.d("debug", "openBookByBookMark download book" +
                                    " progress state:" + downloadInfo.status + " path:" + downloadInfo.filePath);
                            // The latest file path is stored on the book for every update, so the
                            // completion callback opens or deletes that file.
                            book.localSavePath = downloadInfo.filePath;
                            if (downloadInfo.status == Progress.LOADING ||
                                    downloadInfo.status == Progress.WAITING) {
                                //下载中,更新进度
                                book.localSavePath = downloadInfo.filePath;
                                // Percentage from byte counts, e.g. 512000 of 2048000 gives 0.25
                                // and shows 25%. A zero totalSize gives a non-finite float, which
                                // the int cast turns into 0 or Integer.MAX_VALUE.
                                float progress = (float) downloadInfo.currentSize / (float) downloadInfo.totalSize;
                                int percent = (int) (progress * 100);
                                mView.showProgressDialog(percent + "%");
                            } else {
                                // Any other status closes the dialog; opening still waits for the
                                // completion callback.
                                book.localSavePath = downloadInfo.filePath;
                                mView.hideProgressDialog();
                            }
                        } else{
                            mView.hideProgressDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.hideProgressDialog();
                        mView.showMessage(throwable.getMessage());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("debug", "openBookByBookMark download book Complete");
                        mView.hideProgressDialog();

                        // Opening happens only after the stream completes, so the reader gets the
                        // final local path.
                        boolean opened = openBookReader(context, bookUserId, book, bookMark, isOnlineBook);
                        if(!opened) {
                            Log.d("download", "book.localSavePath:" + book.localSavePath);
                            // A file the reader could not open is deleted before any retry.
                            File tmp = new File(book.localSavePath);
                            if (tmp.exists()) {
                                tmp.delete();
                            }
                        }

                        // The retry passes false for reTry, so a failed open leads to at most one
                        // extra download-and-open round.
                        if(!opened && reTry){
                            Log.d("download", " will try to DownloadBook");
                            openBookByBookMark(context, bookUserId, book, bookMark, mView, false);
                        }
                    }
                });
    }

    /**
     * Entry point; shows a loading dialog and checks the preparation response before any download
     * starts. A null response, an unsuccessful one, or one without data each hide the dialog and
     * show a message instead of downloading.
     */
    public static void openBookByBookMark(final Context context,
                                          final int bookUserId,
                                          final Book book,
                                          final BookMark bookMark,
                                          final BaseMessageView mView,
                                          final boolean reTry) {
        boolean isOnlineBook = true;
        // For a book on the shelf (bookShelfState 1), a stored download record under "download"
        // plus the book id marks it as offline; every other book is treated as online.
        if (book.bookShelfState == 1) {
            Progress progress = com.lzy.okgo.db.DownloadManager.getInstance().get("download" + book.bookId);
            DownloadTask downloadTask = null;
            if(progress != null) downloadTask = OkDownload.restore(progress);
            Log.d("debug", "BookDetailPresenter openBook downloadTask :" + downloadTask);
            if (downloadTask != null) {
                Log.d("debug", "BookDetailPresenter openBook downloadTask progress:" + downloadTask.progress.filePath);
                isOnlineBook = false;
            }
        }

        // Copied into a final local so the anonymous callbacks can capture it.
        final boolean isOnline = isOnlineBook;
        mView.showProgressDialog("加载中……");
        BookReaderUtil.getInstance().prepareBookDownload(bookUserId, book, isOnline)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<BookDownload>>() {
                    @Override
                    public void accept(ApiResponseBean<BookDownload> bookDownloadApiResponse) throws Exception {
                        if (bookDownloadApiResponse != null) {
                            if (bookDownloadApiResponse.isSuccess()) {
                                if (bookDownloadApiResponse.getData() != null) {
                                    DownloadBook(reTry, context,  bookUserId,  book,
                                            mView,  isOnline,  bookMark);
                                } else {
                                    mView.hideProgressDialog();
                                    mView.showMessage("服务端返回数据为空");
                                }
                            } else {
                                mView.hideProgressDialog();
                                mView.showMessage(bookDownloadApiResponse.getMsg());
                            }
                        } else {
                            mView.hideProgressDialog();
                            mView.showMessage("服务器出错");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.hideProgressDialog();
                        mView.showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Reports the device id for the matching download id when that id is positive, then opens the
     * book. Type 1 (PDF) books only show a toast and still return true, so the caller neither
     * deletes the file nor retries; other types return FBReaderUtil's result. The context must be
     * a MainActivity because its collection is passed to the reader.
     */
    public static boolean openBookReader(final Context context,
                                         final int bookUserId,
                                         final Book book,
                                         final BookMark bookMark,
                                         final boolean isOnlineBook) {

        Log.d("zd", "OpenReaderUtil openBookReader book:" + book + " bookMark:" + bookMark);
        boolean opened = true;

        // Picks the online or offline id using the same flag that chose the download.
        long downloadId = isOnlineBook ? book.onlineDownloadId : book.offlineDownloadId;
        if(downloadId > 0){
            // Upload failures only show a toast, and the upload result does not affect whether the
            // book is opened.
            Util.uploadDeviceId(context, bookUserId, downloadId, new BaseView() {
                @Override
                public void onFail(int statusCode, String error) {
                    ToastUtil.showToast(error);
                }

                @Override
                public void onSuccess(String msg) {
                }
            });
        }
        if(book.getBookType() == 1){
            int pageIndex = -1;
            if((bookMark != null) && (bookMark.pageIndex >= 0)){
                pageIndex = bookMark.pageIndex;
            }
            ToastUtil.showToast("PDF不支持，请联系销售");
        }else {
            opened = FBReaderUtil.openFBReader(context, bookUserId, book, bookMark, ((MainActivity) context).getCollection());
        }

        return opened;
    }
}
