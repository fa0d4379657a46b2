/*
 * Loads a book's thoughts from the server into a list that backs a multi-type adapter, and turns
 * clicks on thoughts and their replies into like, copy, reply, delete and report actions. Both
 * loaders run the request on an IO thread and handle it on the main thread. They replace the list
 * contents, stamp each thought with the book id and name, and report the count to the view. Click
 * handlers look items up by adapter position in that same list. The like, delete, report and first
 * complain methods send the userId stored by the last load.
 */
package org.geometerplus.android.fbreader.zhidu.presenter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.valviria.booklibrarymvp.model.BookDetailModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.ThoughtReply;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.reader.utils.ReaderDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.DeleteBookThoughtEventSuccess;
import org.geometerplus.android.fbreader.valviria.ui.event.PDFBookThoughtUploadSuccessEvent;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookThoughtsProvider;
import org.geometerplus.android.fbreader.zhidu.ui.view.FBBookThoughtView;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.greenrobot.eventbus.EventBus;

public class FBBookThoughtPresenter {
    private FBBookThoughtView view;
    private Context context;
    /**
     * Set by each load call and 0 until one runs. It is also compared with reply senders to decide
     * whether delete is offered.
     */
    private int userId;

    /**
     * This list is handed to the adapter, so it is changed in place (cleared, filled, items
     * removed) and never replaced. Positions passed to the click handlers index into it.
     */
    private List<Object> mItems = new ArrayList<>();

    private MultiTypeAdapter multiTypeAdapter;
    private BookDetailModel model;


    public FBBookThoughtPresenter(Context context, FBBookThoughtView view) {
        this.view = view;
        this.context = context;
        model = new BookDetailModel(context);
        if (multiTypeAdapter == null) {
            multiTypeAdapter = new MultiTypeAdapter(mItems);
            // Only BookThought has a provider registered here, and each click handler that reads
            // an item checks for BookThought before acting on it.
            multiTypeAdapter.register(BookThought.class, new BookThoughtsProvider(0));
            view.setAdapter(multiTypeAdapter);
        }
    }

    /**
     * Loads one page of thoughts for pageIndex. bookId and bookName are captured by the success
     * callback and written onto every returned thought.
     */
    public void getBookThoughtFromApiByPageIndex(int userId, long bookId, final String bookName, int pageIndex) {
        this.userId = userId;
        view.showLoadingView();
        model.getBookthoughts(userId, bookId, pageIndex).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResponseBean<List<BookThought>>>() {
            @Override
            public void accept(ApiResponseBean<List<BookThought>> bean) throws Exception {
                view.showContentView();
                view.onRefreshFinish();
                // The list is cleared before the response is checked. A null or failed response
                // therefore leaves the list empty with a count of 0, instead of keeping the
                // previous results.
                mItems.clear();
                if (bean != null) {
                    if (bean.isSuccess()) {
                        for (BookThought thought : bean.getData()) {
                            thought.bookId = bookId;
                            thought.bookName = bookName;
                            mItems.add(thought);
                        }
                        // On success the count is the size of the returned data, so 3 thoughts
                        // give onRefreshThoughtCount(3).
                        view.onRefreshThoughtCount(bean.getData().size());
                    } else {

                        view.onRefreshThoughtCount(0);
                        view.showMessage(bean.getMsg());

                    }
                } else {
                    view.onRefreshThoughtCount(0);
                    view.showMessage("服务器错误");
                }
                if (multiTypeAdapter != null) {
                    multiTypeAdapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            // On a request error the list is left untouched, but the count is reported as 0 and
            // the error's message is shown.
            @Override
            public void accept(Throwable e) throws Exception {
                view.onRefreshThoughtCount(0);
                view.showContentView();
                view.onRefreshFinish();
                view.showMessage(e.getMessage());
            }
        });

    }

    /**
     * Same flow as the page loader, but it requests the thoughts for one paragraphIndex. Its error
     * path does not call onRefreshFinish.
     */
    public void getBookThoughtFromApi(int userId, long bookId, final String bookName, int paragraphIndex) {
        this.userId = userId;
        view.showLoadingView();
        model.getBookthoughtsByParagraphIndex(userId, bookId, paragraphIndex).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResponseBean<List<BookThought>>>() {
            @Override
            public void accept(ApiResponseBean<List<BookThought>> bean) throws Exception {
                view.showContentView();
                view.onRefreshFinish();
                mItems.clear();
                if (bean != null) {
                    if (bean.isSuccess()) {
                        for (BookThought thought : bean.getData()) {
                            thought.bookId = bookId;
                            thought.bookName = bookName;
                            mItems.add(thought);
                        }
                        view.onRefreshThoughtCount(bean.getData().size());
                    } else {

                        view.onRefreshThoughtCount(0);
                        view.showMessage(bean.getMsg());

                    }
                } else {
                    view.onRefreshThoughtCount(0);
                    view.showMessage("服务器错误");
                }
                if (multiTypeAdapter != null) {
                    multiTypeAdapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                view.onRefreshThoughtCount(0);
                view.showContentView();
                view.showMessage(e.getMessage());
            }
        });
    }


    public void clickLikeButton(int position) {
        // The item at position is cast to BookThought and its server id to int. Like and unlike
        // differ only in the third argument, 1 versus -1.
        Util.likeObject(userId, (int) ((BookThought) mItems.get(position)).serverThoughtId, 1, 2);
    }

    public void clickUnlikeButton(int position) {
        Util.likeObject(userId, (int) ((BookThought) mItems.get(position)).serverThoughtId, -1, 2);
    }

    public void clickThoughtReplyButton(int position) {
    }


    public void clickDeleteButton(int position) {
        // A replyPosition of -1 marks the thought itself, which is the value doDelete treats as
        // deleting the whole thought.
        view.showDialog("删除提示", "确定要删除这一条吗？", position, -1, 1);
    }


    /**
     * Shows the popup only when replyPosition falls inside the thought's reply list. The delete
     * option is offered only when the reply's sender equals the stored userId.
     */
    public void clickOthersReplyContainer(View v, int position, int replyPosition) {
        Object object = mItems.get(position);
        if (object instanceof BookThought) {
            BookThought thought = (BookThought) object;
            if (thought.thoughtReplies != null && thought.thoughtReplies.size() > replyPosition) {
                ThoughtReply reply = thought.thoughtReplies.get(replyPosition);
                boolean showDelete = reply.senderId == userId;
                view.showPopupWindow(v, position, replyPosition, showDelete);
            }
        }
    }


    /**
     * Copies the reply text to the system clipboard. A non-thought item or an out-of-range
     * replyPosition does nothing.
     */
    public void clickCopyButton(int position, int replyPosition) {
        Object object = mItems.get(position);
        if (object instanceof BookThought) {
            BookThought thought = (BookThought) object;
            if (thought.thoughtReplies != null && thought.thoughtReplies.size() > replyPosition) {
                ThoughtReply reply = thought.thoughtReplies.get(replyPosition);
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(reply.getReplyContent());
                view.showMessage("已复制");
            }
        }
    }

    public void clickOthersReplyButton(int position, int replyPosition) {
        Object object = mItems.get(position);
        if (object instanceof BookThought) {
            BookThought thought = (BookThought) object;
            if (thought.thoughtReplies != null && thought.thoughtReplies.size() > replyPosition) {
                ThoughtReply reply = thought.thoughtReplies.get(replyPosition);
                // Does not send a reply itself. It posts a BookThoughtEvent carrying the thought
                // id, the reply id, the sender name and the thought's paragraph and char index for
                // EventBus subscribers.
                EventBus.getDefault().post(new BookThoughtEvent(thought.serverThoughtId, reply.replyId, reply.sendName, thought.paragraphIndex, thought.charIndex));
            }
        }
    }

    public void clickDeleteOthersReplyButton(int position, int replyPosition) {
        // Same dialog call as deleting a thought, but with the real replyPosition, so doDelete
        // takes the reply branch.
        view.showDialog("删除提示", "确定要删除这一条吗？", position, replyPosition, 1);
    }

    /**
     * A replyPosition of -1 deletes the whole thought. Any other value deletes that reply, but
     * only if it lies within the reply list; otherwise no request is made.
     */
    public void doDelete(final int position, final int replyPosition) {
        Object o = mItems.get(position);
        if (o instanceof BookThought) {
            final BookThought bookThought = (BookThought) o;
            if (replyPosition == -1) {
                //评论
                view.showProgressDialog("加载中……");
                Util.deleteThought(userId, bookThought.serverThoughtId, new BaseView() {
                    @Override
                    public void onSuccess(String result) {
                        view.hideProgressDialog();
                        // On success the thought is removed at the position captured when the
                        // request started. The count becomes the remaining list size and the
                        // stored local copy is deleted by server id. Two events then announce the
                        // change, one with the thought's page index and one with its server id.
                        mItems.remove(position);
                        multiTypeAdapter.notifyDataSetChanged();
                        view.onRefreshThoughtCount(mItems.size());
                        DbBookUtil.getInstance().deleteBookThoughtByServerId(bookThought.serverThoughtId);
                        EventBus.getDefault().post(new PDFBookThoughtUploadSuccessEvent(bookThought.pageIndex));
                        EventBus.getDefault().post(new DeleteBookThoughtEventSuccess(bookThought.serverThoughtId));
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        view.hideProgressDialog();
                        view.showMessage(message);
                    }
                });
            } else {
                //回复楼主
                if (bookThought.thoughtReplies != null && bookThought.thoughtReplies.size() > replyPosition) {
                    final ThoughtReply reply = bookThought.thoughtReplies.get(replyPosition);
                    view.showProgressDialog("加载中……");
                    Util.deleteThoughtReply(userId, reply.replyId, new BaseView() {
                        @Override
                        public void onSuccess(String result) {
                            view.hideProgressDialog();
                            ((BookThought) mItems.get(position)).getThoughtReplies().remove(replyPosition);
                            multiTypeAdapter.notifyDataSetChanged();
                            // The reported count is mItems.size(), the number of thoughts, which
                            // removing a reply does not change.
                            view.onRefreshThoughtCount(mItems.size());
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    });
                }

            }

        }
    }


    public void clickReportReplyButton(int position, int replyPosition) {
        // Same showDialog call as deletion, but with 2 as the last argument and the reply position
        // passed through.
        view.showDialog("举报提示", "确定要举报这一条吗？", position, replyPosition, 2);
    }

    public void showReportPopupWindow(int position, int replyPosition) {
        view.showReportPopupWindow(position, replyPosition);
    }

    /**
     * A replyPosition of 0 or more reports that reply by its replyId. A negative value reports the
     * thought by serverThoughtId. An out-of-range reply position opens nothing.
     */
    public void showComplainDialog(Activity activity, int position, int replyPosition, int complainType) {
        Object o = mItems.get(position);
        if (o instanceof BookThought) {
            BookThought bookThought = (BookThought) o;
            if (replyPosition >= 0) {
                if (bookThought.thoughtReplies != null && bookThought.thoughtReplies.size() > replyPosition) {
                    ThoughtReply reply = bookThought.thoughtReplies.get(replyPosition);
                    ReaderDialogUtil.makeComplainPopupWindow(activity, userId, reply.replyId, complainType, "举报成功");
                }
            } else {
                ReaderDialogUtil.makeComplainPopupWindow(activity, userId, bookThought.serverThoughtId, complainType, "举报成功");
            }
        }
    }

    /**
     * Works like the overload above but sends the userId given here instead of the one stored by
     * the last load.
     */
    public void showComplainDialog(Activity activity, int userId, int position, int replyPosition, int complainType) {
        Object o = mItems.get(position);
        if (o instanceof BookThought) {
            BookThought bookThought = (BookThought) o;
            if (replyPosition >= 0) {
                if (bookThought.thoughtReplies != null && bookThought.thoughtReplies.size() > replyPosition) {
                    ThoughtReply reply = bookThought.thoughtReplies.get(replyPosition);
                    ReaderDialogUtil.makeComplainPopupWindow(activity, userId, reply.replyId, complainType, "举报成功");
                }
            } else {
                ReaderDialogUtil.makeComplainPopupWindow(activity, userId, bookThought.serverThoughtId, complainType, "举报成功");
            }
        }
    }

    /**
     * Sends the complaint directly without a popup, choosing between reply and thought by
     * replyPosition as showComplainDialog does. type and objectType are passed through unchanged,
     * and either outcome is shown as a message.
     */
    public void doReportReply(int position, int replyPosition, int type, int objectType) {
        Object o = mItems.get(position);
        if (o instanceof BookThought) {
            BookThought bookThought = (BookThought) o;
            if (replyPosition >= 0) {
                if (bookThought.thoughtReplies != null && bookThought.thoughtReplies.size() > replyPosition) {
                    ThoughtReply reply = bookThought.thoughtReplies.get(replyPosition);
                    Util.complainObject(userId, reply.replyId, type, objectType, new BaseView() {
                        @Override
                        public void onSuccess(String result) {
                            view.showMessage("举报成功");
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            view.showMessage(message);
                        }
                    });
                }
            } else {
                Util.complainObject(userId, bookThought.serverThoughtId, type, objectType, new BaseView() {
                    @Override
                    public void onSuccess(String result) {
                        view.showMessage("举报成功");
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        view.showMessage(message);
                    }
                });

            }

        }


    }

}
