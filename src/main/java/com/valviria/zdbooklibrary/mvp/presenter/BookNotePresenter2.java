/*
 * Backs a list screen that shows one kind of book record at a time (notes, bookmarks, thoughts or
 * table of contents) and opens the reader at a chosen entry. The constructor builds a
 * MultiTypeAdapter over the shared mItems list, registers one provider per record class and hands
 * it to the view; each load then runs a BookDetailModel request on an io thread, handles the
 * result on the main thread, replaces mItems wholesale and calls notifyDataSetChanged. Loading
 * notes, bookmarks or thoughts also clears and refills the matching local records through
 * DbBookUtil. The delete and open methods look up an item by its position in mItems, so they
 * expect the list to hold the kind of item that was last loaded.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.valviria.booklibrarymvp.model.BookDetailModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookContents;
import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.mvp.view.BookNoteNewView;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookContentsProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookMarkProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookNoteProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookThoughtProvider;
import com.valviria.zdbooklibrary.util.OpenReaderUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.provider.ContentsProvider;

public class BookNotePresenter2 {
    private BookNoteNewView view;
    private MultiTypeAdapter multiTypeAdapter;
    private BookDetailModel model;
    /**
     * The only list the adapter is built on; each successful load clears it and refills it with
     * one kind of record, every change happens on the main thread and is followed by
     * notifyDataSetChanged, and positions passed to the delete and open methods index into it.
     */
    private List<Object> mItems = new ArrayList<>();
    /**
     * Used to build the confirmation dialog in deleteBookNote; the open methods take their own
     * context argument instead.
     */
    private Context context;

    public BookNotePresenter2(Context context, BookNoteNewView view) {
        this.view = view;
        this.context = context;
        model = new BookDetailModel(context);
        // Each registration pairs an item class that the load methods put into mItems with the
        // provider used for it, so BookNote, BookMark, BookThought, BookContents and
        // BookContents.Contents are all covered.
        if (multiTypeAdapter == null) {
            multiTypeAdapter = new MultiTypeAdapter(mItems);
            multiTypeAdapter.register(BookNote.class, new BookNoteProvider());
            multiTypeAdapter.register(BookMark.class, new BookMarkProvider());
            multiTypeAdapter.register(BookThought.class, new BookThoughtProvider());
            multiTypeAdapter.register(BookContents.class, new BookContentsProvider());
            multiTypeAdapter.register(BookContents.Contents.class, new ContentsProvider());
            // The view receives the adapter once; later loads only change mItems and notify, so no
            // new adapter is ever set.
            view.setAdapter(multiTypeAdapter);
        }
    }

    public void getBookNote(int userId, final long bookId) {
        // The loading view goes up before subscribing; every outcome, whether success, server
        // failure or thrown error, later calls onRefreshFinish so the refresh state always ends.
        view.showLoadingView();

        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) brings
        // both consumers back to it, which the view calls and the mItems changes require.
        model.getBooknotes(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<List<BookNote>>>() {
                    @Override
                    public void accept(ApiResponseBean<List<BookNote>> bean) throws Exception {
                        // The content view replaces the loading view even when the bean is null or
                        // reports failure; in those cases only a message is shown and mItems keeps
                        // what the previous load left.
                        view.showContentView();
                        view.onRefreshFinish();

                        if (bean != null) {
                            if (bean.isSuccess()) {
                                // Local notes are cleared only after the server confirms success,
                                // so a failed request leaves the stored copies as they were; every
                                // fresh note is then saved after the clear.
                                DbBookUtil.getInstance().deletBookNoteHasContentAll();
                                mItems.clear();
                                List<BookNote> data = bean.getData();

                                // A null or empty data list still leaves mItems and the cleared
                                // records empty, so the screen shows nothing rather than old
                                // entries.
                                if (data != null && data.size() > 0) {
                                    for (BookNote note : data) {
                                        // Each note is stamped with this request's bookId before
                                        // it is listed and saved, so stored rows are tied to the
                                        // requested book whatever the response carried.
                                        note.bookId = bookId;
                                        mItems.add(note);
                                        DbBookUtil.getInstance().saveBookNote(note);
                                    }
                                }

                                if (multiTypeAdapter != null) {
                                    multiTypeAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // Server-side failure: the bean's message is shown and neither the
                                // list nor the database is touched.
                                view.showMessage(bean.getMsg());
                            }
                        } else {
                            view.showMessage("服务器错误");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error from the request switches to the error view and shows the
                        // exception's message; mItems is left unchanged.
                        view.showErrorView();
                        view.showMessage(throwable.getMessage());
                        view.onRefreshFinish();
                    }
                });
    }

    /**
     * Same flow as getBookNote for bookmarks, with two differences: stored bookmarks are cleared
     * with deleteBookmarkAll(0), and each bookmark's lastRead is set to 0 before it is listed and
     * saved.
     */
    public void getBookMark(int userId, final long bookId) {
        view.showLoadingView();

        model.getBookmarks(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<List<BookMark>>>() {
                    @Override
                    public void accept(ApiResponseBean<List<BookMark>> bean) throws Exception {
                        view.showContentView();
                        view.onRefreshFinish();

                        if (bean != null) {
                            if (bean.isSuccess()) {

                                DbBookUtil.getInstance().deleteBookmarkAll(0);
                                mItems.clear();
                                List<BookMark> data = bean.getData();
                                // 到这里再存数据
                                if (data != null && data.size() > 0) {
                                    for (BookMark mark : data) {
                                        mark.bookId = bookId;
                                        mark.lastRead = 0;
                                        mItems.add(mark);
                                        DbBookUtil.getInstance().saveBookmark(mark);
                                    }
                                }

                                if (multiTypeAdapter != null) {
                                    multiTypeAdapter.notifyDataSetChanged();
                                }

                            } else {
                                view.showMessage(bean.getMsg());
                            }
                        } else {
                            view.showMessage("服务器错误");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showErrorView();
                        view.showMessage(throwable.getMessage());
                        view.onRefreshFinish();
                    }
                });
    }

    /**
     * Same flow for thoughts: stored thoughts are cleared with deleteBookThoughtAll on success,
     * and each thought is stamped with bookId before it is listed and saved.
     */
    public void getBookThought(int userId, final long bookId) {
        view.showLoadingView();
        model.getBookthoughts(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<List<BookThought>>>() {
                    @Override
                    public void accept(ApiResponseBean<List<BookThought>> bean) throws Exception {
                        view.showContentView();
                        view.onRefreshFinish();

                        if (bean != null) {
                            if (bean.isSuccess()) {

                                DbBookUtil.getInstance().deleteBookThoughtAll();
                                mItems.clear();
                                List<BookThought> data = bean.getData();
                                if (data != null && data.size() > 0) {
                                    for (BookThought bookThought : data) {
                                        bookThought.bookId = bookId;
                                        mItems.add(bookThought);
                                        DbBookUtil.getInstance().saveBookThought(bookThought);
                                    }
                                }

                                if (multiTypeAdapter != null) {
                                    multiTypeAdapter.notifyDataSetChanged();
                                }

                            } else {
                                view.showMessage(bean.getMsg());
                            }
                        } else {
                            view.showMessage("服务器错误");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showErrorView();
                        view.showMessage(throwable.getMessage());
                        view.onRefreshFinish();
                    }
                });

    }

    /**
     * Unlike the other loads, the table of contents is never written to the local database; it
     * only replaces mItems.
     */
    public void getBookContents(int userId, long bookId) {
        view.showLoadingView();
        model.getBookContents(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<BookContents>>() {
                    @Override
                    public void accept(ApiResponseBean<BookContents> bean) throws Exception {
                        view.showContentView();
                        view.onRefreshFinish();

                        if (bean != null) {
                            if (bean.isSuccess()) {
                                mItems.clear();
                                BookContents data = bean.getData();

                                if (data != null) {
                                    mItems.clear();
                                    // The list's shape depends on the contents: with, say, three
                                    // entries in contentsList, mItems holds those three Contents
                                    // objects; with a null or empty contentsList it holds the
                                    // single BookContents object itself, and a null data leaves
                                    // mItems empty.
                                    if (data.contentsList != null && data.contentsList.size() > 0) {
                                        for (BookContents.Contents contents : data.contentsList) {
                                            mItems.add(contents);
                                        }
                                    } else {
                                        mItems.add(data);
                                    }
                                }

                                if (multiTypeAdapter != null) {
                                    multiTypeAdapter.notifyDataSetChanged();
                                }

                            } else {
                                view.showMessage(bean.getMsg());
                            }
                        } else {
                            view.showMessage("服务器错误");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showErrorView();
                        view.showMessage(throwable.getMessage());
                        view.onRefreshFinish();
                    }
                });
    }

    /**
     * The note at position is captured before the dialog is shown, and the delete request uses
     * that note's serverBookNoteId. On success its stored row is removed by that id, and that note
     * is removed from the list.
     */
    public void deleteBookNote(final int serverUid, final int position) {

        // The cast requires a BookNote at this position, which holds only after getBookNote filled
        // the list; a bookmark, thought or contents item here throws ClassCastException, and an
        // out-of-range position throws IndexOutOfBoundsException.
        final BookNote bookNote = (BookNote) mItems.get(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Nothing is sent until the positive button is pressed; the negative button only
        // dismisses, leaving server, database and list untouched.
        builder.setMessage("确定要删除这一条吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Both consumers below hide this progress dialog, so it comes down whether the
                // request succeeds, fails on the server or throws.
                view.showProgressDialog("正在加载……");
                // serverUid is passed through unchanged as the first argument; the note itself is
                // named only by its serverBookNoteId, not by its position.
                model.deleteBookNote(serverUid, bookNote.serverBookNoteId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ApiResponseBean<Void>>() {
                            @Override
                            public void accept(ApiResponseBean<Void> bean) throws Exception {

                                view.hideProgressDialog();

                                if (bean != null) {
                                    if (bean.isSuccess()) {
                                        DbBookUtil.getInstance().deleteBookNoteByServerId(bookNote.serverBookNoteId);
                                        // remove(Object) finds the note by equals rather than by
                                        // index, so the captured note is removed even if rows
                                        // moved while the request ran; if the list was reloaded
                                        // meanwhile and no equal note remains, nothing is removed.
                                        mItems.remove(bookNote);
                                        if (multiTypeAdapter != null) {
                                            multiTypeAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        view.showMessage(bean.getMsg());
                                    }
                                } else {
                                    view.showMessage("服务器错误");
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.showMessage(throwable.getMessage());
                                view.hideProgressDialog();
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

    /**
     * Book details are fetched first because the reader is opened with a Book. The note at
     * position is read before the request is sent. It is then mapped to a BookMark, since the
     * reader is opened only through openBookByBookMark.
     */
    public void openBookByBookNote(final Context context, final int userId, long bookId, String bookName, final int position) {
        // The cast requires the list to hold notes at this position, which holds only after
        // getBookNote.
        final BookNote note = (BookNote) mItems.get(position);
        model.getBookDetail(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<Book>>() {
                    @Override
                    public void accept(ApiResponseBean<Book> bean) throws Exception {

                        // Only a successful bean opens the reader; a null or failed bean shows a
                        // message, and no loading or progress view is shown around this request.
                        if (bean != null) {
                            if (bean.isSuccess()) {
                                Book book = bean.getData();

                                BookMark mark = OpenReaderUtil.BookNoteToBookMarkMapper(note);
                                OpenReaderUtil.openBookByBookMark(context, userId, book, mark, view, true);
                            } else {
                                view.showMessage(bean.getMsg());
                            }
                        } else {
                            view.showMessage("服务器错误");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors go to a toast rather than to the view, and the list and
                        // views stay as they are.
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Same two-step flow as openBookByBookNote: the thought at position is captured first, book
     * details are fetched, and the thought is turned into a BookMark by
     * BookThoughtToBookMarkMapper because the reader is opened through a BookMark; the list must
     * hold thoughts, as after getBookThought.
     */
    public void openBookByBookThought(final Context context, final int userId, long bookId, String bookName, final int position) {
        final BookThought thought = (BookThought) mItems.get(position);
        model.getBookDetail(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<Book>>() {
                    @Override
                    public void accept(ApiResponseBean<Book> bean) throws Exception {

                        if (bean != null) {
                            if (bean.isSuccess()) {
                                Book book = bean.getData();
                                BookMark mark = OpenReaderUtil.BookThoughtToBookMarkMapper(thought);
                                OpenReaderUtil.openBookByBookMark(context, userId, book, mark, view, true);
                            } else {
                                view.showMessage(bean.getMsg());
                            }
                        } else {
                            view.showMessage("服务器错误");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Bookmarks need no mapping: the captured BookMark goes to openBookByBookMark as it is once
     * the book detail request succeeds; the position must point at a BookMark, as after
     * getBookMark.
     */
    public void openBookByBookMark(final Context context, final int userId, long bookId, String bookName, final int position) {

        final BookMark mark = (BookMark) mItems.get(position);
        model.getBookDetail(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<Book>>() {
                    @Override
                    public void accept(ApiResponseBean<Book> bean) throws Exception {

                        if (bean != null) {
                            if (bean.isSuccess()) {
                                Book book = bean.getData();
                                OpenReaderUtil.openBookByBookMark(context, userId, book, mark, view, true);
                            } else {
                                view.showMessage(bean.getMsg());
                            }
                        } else {
                            view.showMessage("服务器错误");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
    }

    public void openBookByBookContents(final Context context, final int userId, final long bookId, String bookName, final int position) {
        final Object item = mItems.get(position);

        // Only a BookContents.Contents row opens the reader; if the list holds the single
        // BookContents fallback item, the call does nothing, with no request and no message.
        if (item instanceof BookContents.Contents) {
            model.getBookDetail(userId, bookId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponseBean<Book>>() {
                        @Override
                        public void accept(ApiResponseBean<Book> bean) throws Exception {

                            if (bean != null) {
                                if (bean.isSuccess()) {
                                    Book book = bean.getData();
                                    BookContents.Contents data = (BookContents.Contents) item;

                                    // bookId is handed to the mapper together with the row, which
                                    // is why it is final here while the other open methods leave
                                    // it non-final.
                                    BookMark mark = OpenReaderUtil.ContentsToBookMarkMapper(data, bookId);
                                    OpenReaderUtil.openBookByBookMark(context, userId, book, mark, view, true);

                                } else {
                                    view.showMessage(bean.getMsg());
                                }
                            } else {
                                view.showMessage("服务器错误");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil.showToast(throwable.getMessage());
                        }
                    });
        }

    }

}
