/*
 * Renders a book in a grid cell with its cover, name, badges and, for shelf books, a manage-mode
 * check icon and a download progress overlay. Each bind clears the holder's task and tag, then
 * looks up a saved download record for the book and restores its task. It registers a listener on
 * that task and stores the listener's tag on the holder; progress and finish callbacks repaint
 * only while the holder's tag still matches, so a recycled cell ignores another book's download.
 * Cover clicks toggle selection, request a download or open the detail page, each through an
 * EventBus post. unRegister detaches listeners from every task OkDownload holds.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.RoundProgressBar;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TextUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.BookShelfDownloadEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerShelfEvent;
import com.valviria.zdbooklibrary.ui.event.StartBookDetailEvent;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BookGridProvider extends ItemViewProvider<Book, BookGridProvider.ViewHolder> {
    /**
     * Passed through unchanged to the detail fragment when a non-shelf book is opened; stays 1
     * when the no-argument constructor is used.
     */
    private int fragmentPageCount = 1;

    public BookGridProvider() {

    }

    public BookGridProvider(int fragmentPageCount) {
        this.fragmentPageCount = fragmentPageCount;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_library_book_grid, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Book item, int position) {
        // The holder is passed as an argument to its own setData so the download listener and the
        // download event can carry a reference to this cell.
        holder.setData(item, position, holder, fragmentPageCount);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView name;
        private TextView noBook;
        private RoundProgressBar progressBar;
        private View transView;
        private ImageView selectIV;
        private Context context;
        private ImageView playIV;
        /**
         * Download task of the currently bound book; stays null when the book has no saved
         * download record or is not a rentable shelf book.
         */
        private DownloadTask downloadTask;
        private ImageView voiceTipView;
        /**
         * Tag of the listener this holder currently follows; each MyDownloadListener compares its
         * own tag to this value before repainting, and null matches no listener.
         */
        private String tag;
        private ImageView yyz_bq_iv;


        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            cover = (ImageView) itemView.findViewById(R.id.book_cover_iv);
            name = (TextView) itemView.findViewById(R.id.book_name_tv);
            noBook = (TextView) itemView.findViewById(R.id.no_book_tv);
            progressBar = (RoundProgressBar) itemView.findViewById(R.id.round_progressbar);
            transView = itemView.findViewById(R.id.transparent_view);
            selectIV = (ImageView) itemView.findViewById(R.id.select_iv);
            playIV = (ImageView) itemView.findViewById(R.id.play_iv);
            voiceTipView = (ImageView) itemView.findViewById(R.id.voice_tip);
            yyz_bq_iv=(ImageView)itemView.findViewById(R.id.yyz_bq_iv);
        }

        void setData(final Book book, int position, final ViewHolder holder, final int fragmentPageCount) {
            // Resetting first matters because holders are recycled: clearing the tag makes
            // listeners registered for the previous book fail their tag check and stop repainting
            // this cell.
            downloadTask = null;
            setTag(null);
            ImageLoaderUtil.ImageLoaderByDownload(holder.cover, book.cover);
            // Read-aloud books show the voice tip, and their name gets a "【朗读】" prefix that is
            // handed to TextUtil.highlight in the theme color; other books show the plain name.
            if(book.canReadAloud == 1){
                voiceTipView.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = TextUtil.highlight("【朗读】"+book.name, "【朗读】" , context.getResources().getColor(R.color.colorAppTheme));
                name.setText(builder);
            }else{
                voiceTipView.setVisibility(View.GONE);
                name.setText(book.name);
            }
            if(book.PeopleSuggest==1){
                yyz_bq_iv.setVisibility(View.VISIBLE);
            }else {
                yyz_bq_iv.setVisibility(View.GONE);
            }
            // Books that can no longer be rented show the no-book label; only books with endRent 0
            // get a download overlay or open the detail page.
            if (book.endRent == 1) {
                noBook.setVisibility(View.VISIBLE);
            } else {
                noBook.setVisibility(View.GONE);
            }
            // 如果是书架书籍，需要显示管理按钮
            if (book.bookShelfState == 1) {
                if (book.isManager == 1) {
                    // 管理状态下显示选择图标
                    selectIV.setVisibility(View.VISIBLE);
                    if (book.isSelected == 0) {
                        selectIV.setImageResource(R.drawable.my_zlsb_check1);
                    } else {
                        selectIV.setImageResource(R.drawable.my_zlsb_check2);
                    }
                } else {
                    selectIV.setVisibility(View.GONE);
                }
                if (book.endRent == 0) {
                    // 需要下载的
                    Progress progress = DownloadManager.getInstance().get("download" + book.bookId);
                    if (progress != null) {
                        downloadTask = OkDownload.restore(progress);
                        Log.d("debug", "BookGridProvider book downloadTask:" + downloadTask + " tag:" + "download" + book.bookId + " book name:" + book.name + " state:" + downloadTask.progress.status);
                    }
                    Log.d("debug", "BookGridProvider book downloadTask:" + downloadTask + " tag:" + "download" + book.bookId + " book name:" + book.name);
                    // 设置下载的listener
                    if (downloadTask != null) {
                        // The listener is registered, and the holder's tag set, before the first
                        // repaint, so later callbacks for this task pass the tag check.
                        setDownloadTaskListener(downloadTask, book, holder);
                        refreshDownloadButton(downloadTask.progress);
                    } else {
                        // 没有下载任务时显示初始进度
                        progressBar.setVisibility(View.VISIBLE);
                        transView.setVisibility(View.VISIBLE);
                        progressBar.setMax(100);
                        progressBar.setProgress(0);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    transView.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                selectIV.setVisibility(View.GONE);
                transView.setVisibility(View.GONE);
            }

            // A new click listener is attached on every bind, replacing the previous one, so
            // clicks always act on the book bound most recently.
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("shelf", "bookShelfState:" + book.bookShelfState + " isManager:" + book.isManager + " isSelected:" + book.isSelected + " endRent:" + book.endRent);
                    if (book.bookShelfState == 1) {
                        if (book.isManager == 1) {
                            // The selection flag is flipped on the Book object itself and the icon
                            // is updated at once; the event is posted afterwards, so receivers see
                            // the new isSelected value.
                            if (book.isSelected == 0) {
                                book.isSelected = 1;
                                selectIV.setImageResource(R.drawable.my_zlsb_check2);
                            } else {
                                book.isSelected = 0;
                                selectIV.setImageResource(R.drawable.my_zlsb_check1);
                            }
                            EventBus.getDefault().post(new ManagerShelfEvent(book));
                        } else {
                            if (book.endRent == 0) {
                                // The holder travels with the event so the receiver can call this
                                // cell's methods, such as setDownloadTaskListener, for the new
                                // download.
                                EventBus.getDefault().post(new BookShelfDownloadEvent(book, holder));
                            }
                        }
                    } else {
                        if (book.endRent == 0) {
                            // Outside the shelf, tapping a rentable book opens its detail page;
                            // rented-out books do nothing.
                            startBookDetailFragment(book.bookId, book.name, fragmentPageCount);
                        }
                    }
                }
            });
        }

        /**
         * Only stores the task; unlike setDownloadTaskListener it registers no listener and leaves
         * the tag unchanged.
         */
        public void setDownloadTask(DownloadTask downloadTask) {
            this.downloadTask = downloadTask;
        }

        // 下载按钮的状态刷新
        public void refreshDownloadButton(Progress progress) {
            if (progress == null) {
                progressBar.setVisibility(View.VISIBLE);
                transView.setVisibility(View.VISIBLE);
                playIV.setVisibility(View.VISIBLE);
                progressBar.setMax(100);
                progressBar.setProgress(0);
                return;
            }
            Log.d("filename", "BookGridProvider downloadInfo tag:" + progress.tag + " state:" + progress.status);
            if (progress.status == Progress.NONE) {
                progressBar.setVisibility(View.VISIBLE);
                transView.setVisibility(View.VISIBLE);
                playIV.setVisibility(View.VISIBLE);
            } else if (progress.status == Progress.PAUSE) {
                progressBar.setVisibility(View.VISIBLE);
                transView.setVisibility(View.VISIBLE);
                playIV.setVisibility(View.VISIBLE);
            } else if (progress.status == Progress.ERROR) {
                progressBar.setVisibility(View.VISIBLE);
                transView.setVisibility(View.VISIBLE);
                playIV.setVisibility(View.VISIBLE);
            } else if (progress.status == Progress.WAITING) {
                progressBar.setVisibility(View.VISIBLE);
                transView.setVisibility(View.VISIBLE);
                playIV.setVisibility(View.GONE);
            } else if (progress.status == Progress.FINISH) {
                progressBar.setVisibility(View.GONE);
                transView.setVisibility(View.GONE);
                playIV.setVisibility(View.GONE);
            } else if (progress.status == Progress.LOADING) {
                progressBar.setVisibility(View.VISIBLE);
                transView.setVisibility(View.VISIBLE);
                playIV.setVisibility(View.GONE);
            }
            // Percent is currentSize over totalSize scaled to 100, so 512 of 2048 bytes gives 25;
            // with totalSize 0 the float division gives NaN, which casts to 0, or infinity, which
            // casts to Integer.MAX_VALUE.
            int percent = (int) (((float) progress.currentSize / (float) progress.totalSize) * 100f);
            Log.d("debug", "BookGridProvider currentSize:" + progress.currentSize + " totalSize:" + progress.totalSize + " percent:" + percent);
            progressBar.setMax(100);
            progressBar.setProgress(percent);
        }

        /**
         * The listener is registered on the task first, and the holder's tag is set afterwards to
         * the same value, which lets that listener's callbacks repaint this cell; a null task
         * leaves the tag as setData cleared it.
         */
        public void setDownloadTaskListener(DownloadTask task, Book book, ViewHolder viewHolder) {
            this.downloadTask = task;
            Log.d("debug", "BookGridProvider setDownloadTaskListener downloadTask:" + downloadTask);
            if (downloadTask != null) {
                String tag = createTag(downloadTask);
                downloadTask.register(new MyDownloadListener(context, book.bookId, tag, viewHolder));
                setTag(tag);
            }
        }

        /**
         * Walks every task in OkDownload's task map and removes the listener tag built by
         * createTag, so listeners registered by any holder are detached, not only this holder's.
         */
        public void unRegister() {
            Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
            Collection<DownloadTask> tasks = taskMap.values();
            for (DownloadTask task : tasks) {
                String tag = createTag(task);
                task.unRegister(tag);
            }
        }

        /**
         * Registration and removal both use this scheme, so a task whose progress tag is
         * "download42" gets the listener tag "listener_download42".
         */
        private String createTag(DownloadTask task) {
            return "listener_" + task.progress.tag;
        }

        /**
         * Inner, non-static class; the holder field names the cell it repaints, and the tag given
         * to super is what the callbacks compare against holder.getTag().
         */
        public class MyDownloadListener extends DownloadListener {
            private Context context;
            private ViewHolder holder;
            private long bookId;

            public ViewHolder getHolder() {
                return holder;
            }

            public void setHolder(ViewHolder holder) {
                this.holder = holder;
            }

            public MyDownloadListener(Context ctx, long bookId, Object tag, ViewHolder viewHolder) {
                super(tag);
                this.holder = viewHolder;
                this.context = ctx;
                this.bookId = bookId;
            }

            @Override
            public void onStart(Progress progress) {
                // Records where the file is being saved in the local book database, keyed by the
                // book id, whether or not the cell still shows this book.
                DbBookUtil.getInstance().updateLocalSavePath(bookId, progress.filePath);
            }

            @Override
            public void onProgress(Progress progress) {
                Log.d("filename", "BookGridProvider MyDownloadListener onProgress tag:" + tag + " holder tag:" + holder.getTag());
                // A mismatch means the holder has been rebound to another book or has no task, so
                // this progress is not drawn there.
                if (!tag.equals(holder.getTag())) {
                    return;
                }
                holder.refreshDownloadButton(progress);
            }

            @Override
            public void onError(Progress progress) {
                // Shown without the tag check, so the toast appears even when the cell now shows a
                // different book.
                ToastUtil.showToast("下载出错");
            }

            @Override
            public void onFinish(File file, Progress progress) {
                // As in onProgress, the holder is refreshed only while it still follows this
                // listener.
                if (!tag.equals(holder.getTag())) {
                    return;
                }
                holder.refreshDownloadButton(progress);
                Log.d("download", " BookGridProvider downLoadButton onFinish");
            }

            @Override
            public void onRemove(Progress progress) {
            }
        }

        /**
         * Uses the id of the first stored user; when the user table is empty or null, no event is
         * posted and nothing opens.
         */
        private void startBookDetailFragment(long bookId, String bookName, int fragmentPageCount) {
            List<User> infos = DBUserUtil.getInstance(context).getUserInfoAll();
            if (infos != null && infos.size() > 0) {
                User user = infos.get(0);
                EventBus.getDefault().post(new StartBookDetailEvent(BookDetailNewFragment.newInstance(user.id, bookId, bookName, fragmentPageCount)));
            }
        }
    }
}
