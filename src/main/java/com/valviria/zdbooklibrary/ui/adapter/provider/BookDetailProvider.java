/*
 * Fills the book-detail item of a multi-type list with one book's cover, rating, metadata,
 * read-aloud and recommendation blocks, shelf state and download state, and turns its clicks into
 * bus events. onBindViewHolder first registers a download listener on the provider's single
 * download task, which also stamps the holder with a tag, then calls setData to fill the views and
 * attach click handlers. Download callbacks later call refreshDownloadButton on the same holder,
 * which maps the task's progress status to a button state. Every posted event carries the page
 * value given to the constructor.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.DownLoadButton;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TextUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.model.BookStateAdded;
import com.valviria.zdbooklibrary.ui.event.AddBookToShelfEvent;
import com.valviria.zdbooklibrary.ui.event.BookDetailWriteCommentEvent;
import com.valviria.zdbooklibrary.ui.event.ClickBookReadButtonEvent;
import com.valviria.zdbooklibrary.ui.event.ClickDownloadButtonEvent;
import com.valviria.zdbooklibrary.ui.event.SwitchBookDetailCatalog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:移动端书籍详情
 */

public class BookDetailProvider extends ItemViewProvider<BookStateAdded, BookDetailProvider.Holder> {

    /**
     * Optional listener run first by the begin-read, detail, shelf and three tab handlers; the
     * download button and write-comment row never call it. When null, those clicks only post
     * events or change views.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Page value copied into every posted event; stays 1 unless the two-argument constructor is
     * used.
     */
    private int fragmentCountPage = 1;
    /**
     * Shared by every bound item; null with the no-argument or listener constructor, in which case
     * no download listener is registered and setData never refreshes the download button.
     */
    private DownloadTask downloadTask;

    public BookDetailProvider() {
    }

    /**
     * The only constructor that sets a download task; it leaves the click listener null.
     */
    public BookDetailProvider(int FragmentCount, DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
        this.fragmentCountPage = FragmentCount;
    }

    /**
     * Leaves the download task null and the page value at 1.
     */
    public BookDetailProvider(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    protected BookDetailProvider.Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot false lets the RecyclerView add the view itself while still applying the
        // parent's layout params.
        final View root = inflater.inflate(R.layout.item_book_imformation, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookStateAdded book, int position) {
        // Registers a new listener on every bind, tagged from the task, and only then fills the
        // views.
        holder.setDownloadTaskListener(downloadTask, book.book, holder);
        holder.setData(book, mOnClickListener, downloadTask, holder, fragmentCountPage);
    }

    /**
     * Holds the views of one book-detail item; its tag marks which download listener the holder
     * currently belongs to, and progress callbacks check that tag before refreshing it.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private Context context;

        private ImageView bookCoverImageView;  //书籍封面
        private AppCompatRatingBar appCompatRatingBar;  //评分
        private TextView bookNameTextView; //书名
        private TextView hotScoreTextView; //评分分数
        private TextView authorTextView;  //作者
        private TextView publicTextView;  //出版社
        private TextView timeTextView;     //出版时间
        private TextView beginReadTextView;   //开始阅读按钮
        private TextView bookIntroductionTextView;              //书籍简介
        private LinearLayout bookShelfLinearLayout;             //书架操作开关
        private LinearLayout bookDetailLinearLayout;
        private LinearLayout llIntroduction;
        private LinearLayout llWriteComment;  //写评论
        private TextView tvIntroductionTip;            //简介提示语
        private TextView contentsCountTV;    //章节数
        private ImageView addImageView;      //添加图标
        private TextView shelfStatusTV;      //书架状态

        private TextView tvIntroduction;    //简介
        private TextView tvToc;    //目录
        private TextView tvComment;    //评论
        private DownLoadButton downLoadButton;
        private DownloadTask downloadTask;
        private ImageView voiceTipView;
        private LinearLayout voiceTipContainerView;
        private ImageView voiceInnerIcon;//朗读图标
        private TextView voiceInnerText;//朗读文字
        private ImageView yyz_bq_iv;
        private LinearLayout people_suggest_container;
        private TextView suggester;
        private TextView suggest_reason;
        private TextView suggest_title;

        /**
         * Set to "listener_" plus the task's progress tag in setDownloadTaskListener;
         * MyDownloadListener.onProgress ignores updates whose own tag differs. Null until a task
         * has been registered.
         */
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public Holder(View view) {
            super(view);
            // Taken from the item view and used later for colors, text styles and listener
            // construction.
            context = view.getContext();
            bookCoverImageView = (ImageView) view.findViewById(R.id.book_cover_iv);
            appCompatRatingBar = (AppCompatRatingBar) view.findViewById(R.id.ratingBar_hots);
            bookNameTextView = (TextView) view.findViewById(R.id.book_name_tv);
            hotScoreTextView = (TextView) view.findViewById(R.id.hots_score_tv);
            authorTextView = (TextView) view.findViewById(R.id.book_author_tv);
            publicTextView = (TextView) view.findViewById(R.id.book_public_tv);
            timeTextView = (TextView) view.findViewById(R.id.book_time_tv);
            beginReadTextView = (TextView) view.findViewById(R.id.begin_read_tv);
            bookIntroductionTextView = (TextView) view.findViewById(R.id.book_introduction_tv);
            bookShelfLinearLayout = (LinearLayout) view.findViewById(R.id.book_shelf_ll);
            bookDetailLinearLayout = (LinearLayout) view.findViewById(R.id.book_detail_ll);
            llIntroduction = (LinearLayout) view.findViewById(R.id.introduction_ll);
            llWriteComment = (LinearLayout) view.findViewById(R.id.write_comment_ll);
            tvIntroductionTip = (TextView) view.findViewById(R.id.introduction_tip_tv);
            contentsCountTV = (TextView) view.findViewById(R.id.contents_count_tv);
            addImageView = (ImageView) view.findViewById(R.id.add_iv);
            shelfStatusTV = (TextView) view.findViewById(R.id.shelf_status_tv);
            tvIntroduction = (TextView) view.findViewById(R.id.introduction_tv);
            tvToc = (TextView) view.findViewById(R.id.toc_tv);
            tvComment = (TextView) view.findViewById(R.id.comment_tv);
            downLoadButton = (DownLoadButton) view.findViewById(R.id.download_bt);
            voiceTipView = (ImageView) view.findViewById(R.id.voice_tip);
            voiceTipContainerView = (LinearLayout) view.findViewById(R.id.voice_tip_container);

            voiceInnerIcon = (ImageView) view.findViewById(R.id.voice_inner_icon);
            voiceInnerText = (TextView) view.findViewById(R.id.voice_inner_text);

            yyz_bq_iv = (ImageView) view.findViewById(R.id.yyz_bq_iv);
            people_suggest_container = (LinearLayout) view.findViewById(R.id.people_suggest_container);
            suggester = (TextView) view.findViewById(R.id.suggester);
            suggest_reason = (TextView) view.findViewById(R.id.suggest_reason);
            suggest_title = (TextView) view.findViewById(R.id.suggest_title);

        }

        /**
         * Sets visibility in both branches of each check because the holder may be recycled from
         * another book; the parameters are captured by the click handlers below, so each handler
         * uses the book and page of the latest bind.
         */
        public void setData(BookStateAdded book, View.OnClickListener onClickListener, DownloadTask downloadTask, Holder holder, int fragmentCountPage) {
            ImageLoaderUtil.ImageLoader(bookCoverImageView, book.book.cover);

            // A null score shows as zero stars here and as "0.0" text below; otherwise the string
            // is parsed as a float, e.g. "4.5" gives four and a half stars.
            if (book.book.avgScore == null) {
                appCompatRatingBar.setRating(0);
            } else {
                appCompatRatingBar.setRating(Float.valueOf(book.book.avgScore));
            }

            // A read-aloud book gets a marker prefix on its title, colored with the app theme
            // color, and shows both read-aloud tip views; any other value hides them and shows the
            // plain name.
            if (book.book.canReadAloud == 1) {
                voiceTipView.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = TextUtil.highlight("【朗读】" + book.book.name, "【朗读】", context.getResources().getColor(R.color.colorAppTheme));
                bookNameTextView.setText(spannableStringBuilder);
                voiceTipContainerView.setVisibility(View.VISIBLE);//朗读提示总控件
            } else {
                voiceTipContainerView.setVisibility(View.GONE);//朗读提示总控件
                voiceTipView.setVisibility(View.GONE);
                // Concatenating with an empty string turns a null name into the text "null" rather
                // than passing null to setText.
                bookNameTextView.setText("" + book.book.name);
            }

            // When hidden, the recommender texts keep whatever a previous bind set, since only the
            // badge and container are set to GONE.
            if (book.book.PeopleSuggest == 1) {
                yyz_bq_iv.setVisibility(View.VISIBLE);
                people_suggest_container.setVisibility(View.VISIBLE);
                // Recommender name and position are joined by two spaces after a fixed label.
                String suggester = "推荐人: " + book.book.SuggestPeople + "  " + book.book.Position;
                this.suggester.setText(suggester);
                // Only the label prefix gets the black text style; the reason after it keeps the
                // view's default appearance.
                SpannableStringBuilder suggest_reason = TextUtil.highlightAppearance("推荐理由:  " + book.book.SuggestReason, "推荐理由:  ", R.style.textstyle_black, context);
                this.suggest_reason.setText(suggest_reason);
                this.suggest_title.setText(book.book.SuggestTitle);
            } else {
                yyz_bq_iv.setVisibility(View.GONE);
                people_suggest_container.setVisibility(View.GONE);
            }


            if (book.book.avgScore == null) {
                hotScoreTextView.setText("0.0");
            } else {
                hotScoreTextView.setText("" + book.book.avgScore);
            }
            if (book.book.author == null) {
                authorTextView.setText("作者：");
            } else {
                authorTextView.setText("作者：" + book.book.author);
            }
            if (book.book.publish == null) {
                publicTextView.setText("出版社：");
            } else {
                publicTextView.setText("出版社：" + book.book.publish);
            }
            // Zero is treated as no publish time and shows the label alone; any other value is
            // formatted by TimeUtil.DateToString3.
            if (book.book.publishTime == 0) {
                timeTextView.setText("出版时间：");
            } else {
                timeTextView.setText("出版时间：" + TimeUtil.DateToString3(book.book.publishTime));
            }

            // Two leading tabs indent the introduction; a null introduction shows a placeholder
            // instead.
            if (book.book.introduction == null) {
                bookIntroductionTextView.setText("\t\t暂无");
            } else {
                bookIntroductionTextView.setText("\t\t" + book.book.introduction);
            }

            // Shelf state is refreshed on every bind, but the download button only when a task
            // exists, so with no task it keeps whatever state a previous bind left.
            refreshAddBookToShelfButton(book.book);
            if (downloadTask != null) {
                refreshDownloadButton(downloadTask);
            }

            beginReadTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                    // Posted after the shared listener runs; the holder itself is passed in the
                    // event, giving receivers access to its refresh methods.
                    EventBus.getDefault().post(new ClickBookReadButtonEvent(fragmentCountPage, holder));
                }
            });

            bookDetailLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                }
            });

            bookShelfLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                    // Not reached while the book is already on the shelf, because
                    // refreshAddBookToShelfButton disables this layout in that case.
                    EventBus.getDefault().post(new AddBookToShelfEvent(fragmentCountPage, holder));
                }
            });

            downLoadButton.setOnDownLoadButtonClickListener(new DownLoadButton.OnDownLoadButtonClickListener() {
                @Override
                public void onClick(View view, int state) {
                    // The state reported by the button is ignored; only the page and holder are
                    // posted.
                    EventBus.getDefault().post(new ClickDownloadButtonEvent(fragmentCountPage, holder));
                }
            });

            // Introduction tab: highlights its own label, blackens the other two, shows the
            // introduction area and text, restores the read-aloud views only for read-aloud books,
            // and posts tab index 1.
            tvIntroduction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIntroduction.setTextColor(context.getResources().getColor(R.color.colorAppTheme));
                    tvToc.setTextColor(context.getResources().getColor(R.color.black));
                    tvComment.setTextColor(context.getResources().getColor(R.color.black));
                    llIntroduction.setVisibility(View.VISIBLE);
                    llWriteComment.setVisibility(View.GONE);
                    bookIntroductionTextView.setVisibility(View.VISIBLE);
                    // Rebuilds the introduction text with the same null rule used in the bind.
                    bookIntroductionTextView.setText(book.book.introduction == null ? "\t\t暂无" : "\t\t" + book.book.introduction);
                    tvIntroductionTip.setVisibility(View.VISIBLE);
                    if (book.book.canReadAloud == 1) {
                        voiceTipContainerView.setVisibility(View.VISIBLE);//朗读提示总控件

                        voiceInnerIcon.setVisibility(View.VISIBLE);
                        voiceInnerText.setVisibility(View.VISIBLE);
                    }
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    EventBus.getDefault().post(new SwitchBookDetailCatalog(fragmentCountPage, 1));
                }
            });

            // Table-of-contents tab, index 2: hides the introduction text, tip and comment row but
            // keeps the introduction container visible.
            tvToc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIntroduction.setTextColor(context.getResources().getColor(R.color.black));
                    tvToc.setTextColor(context.getResources().getColor(R.color.colorAppTheme));
                    tvComment.setTextColor(context.getResources().getColor(R.color.black));
                    llWriteComment.setVisibility(View.GONE);
                    bookIntroductionTextView.setVisibility(View.GONE);
                    tvIntroductionTip.setVisibility(View.GONE);
                    // The voice views are hidden only for read-aloud books; for other books the
                    // container was already set to GONE in setData.
                    if (book.book.canReadAloud == 1) {
                        voiceTipContainerView.setVisibility(View.GONE);//朗读提示总控件

                        voiceInnerIcon.setVisibility(View.GONE);
                        voiceInnerText.setVisibility(View.GONE);
                    }
                    llIntroduction.setVisibility(View.VISIBLE);
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    EventBus.getDefault().post(new SwitchBookDetailCatalog(fragmentCountPage, 2));
                }
            });

            // Comment tab, index 3: the write-comment row shows only when getNetworkError returns
            // 0; the introduction tip and voice views are not touched, so they keep their previous
            // visibility.
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIntroduction.setTextColor(context.getResources().getColor(R.color.black));
                    tvToc.setTextColor(context.getResources().getColor(R.color.black));
                    tvComment.setTextColor(context.getResources().getColor(R.color.colorAppTheme));
                    llIntroduction.setVisibility(View.GONE);
                    if (book.getNetworkError() == 0) {
                        llWriteComment.setVisibility(View.VISIBLE);
                    } else {
                        llWriteComment.setVisibility(View.GONE);
                    }
                    bookIntroductionTextView.setVisibility(View.GONE);
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    EventBus.getDefault().post(new SwitchBookDetailCatalog(fragmentCountPage, 3));
                }
            });

            llWriteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Carries the book id instead of the holder, and does not call the shared
                    // listener.
                    EventBus.getDefault().post(new BookDetailWriteCommentEvent(fragmentCountPage, book.book.bookId));
                }
            });

        }

        /**
         * 点击加入书架按钮，在前端显示出变化
         *
         * @param book
         */
        public void refreshAddBookToShelfButton(Book book) {
            // State 1 means already on the shelf: the row is disabled, the add icon hidden and the
            // label changed; any other value re-enables the row and shows the icon.
            if (book.bookShelfState == 1) {
                bookShelfLinearLayout.setEnabled(false);
                addImageView.setVisibility(View.GONE);
                shelfStatusTV.setText("已在书架");
            } else {
                bookShelfLinearLayout.setEnabled(true);
                addImageView.setVisibility(View.VISIBLE);
                shelfStatusTV.setText("书架");
            }
        }

        /**
         * Maps the task's progress status to a button state: 0 for no task, no progress, NONE or
         * ERROR; 1 for WAITING and LOADING; 2 for FINISH; 3 for PAUSE.
         */
        public void refreshDownloadButton(DownloadTask downloadTask) {
            //下载按钮的显示逻辑
            this.downloadTask = downloadTask;
            Progress progress = null;
            if (downloadTask != null) {
                progress = downloadTask.progress;
            }
            if (progress == null) {
                downLoadButton.setState(0);
            } else {
                Log.d("debug", "BookDetailProvider downloadInfo tag:" + progress.tag + " state:" + progress.status);
                // Re-enabled before the status check so a button disabled by an earlier FINISH
                // becomes clickable for any other status; the null-progress path leaves the
                // enabled flag unchanged.
                downLoadButton.setEnabled(true);
                if (progress.status == Progress.NONE) {
                    downLoadButton.setState(0);
                } else if (progress.status == Progress.PAUSE) {
                    downLoadButton.setState(3);
                } else if (progress.status == Progress.ERROR) {
                    downLoadButton.setState(0);
                } else if (progress.status == Progress.WAITING) {
                    downLoadButton.setState(1);
                } else if (progress.status == Progress.FINISH) {
                    downLoadButton.setState(2);
                    downLoadButton.setEnabled(false);
                } else if (progress.status == Progress.LOADING) {
                    downLoadButton.setState(1);
                    // Casting currentSize to float avoids long division that would yield 0 until
                    // completion; e.g. 2500 of 10000 bytes gives 0.25 * 100 = 25.
                    int percent = (int) (((float) progress.currentSize) / progress.totalSize * 100);
                    Log.d("debug", "BookDetailProvider currentSize:" + progress.currentSize + " totalSize:" + progress.totalSize + " percent:" + percent);
                    downLoadButton.setDownLoadProgress(percent);
                }
            }
        }

        /**
         * Stores the task and, when it is not null, registers a new MyDownloadListener for this
         * book under the task's tag and stamps the same tag on the holder; a null task leaves the
         * holder's tag unchanged.
         */
        public void setDownloadTaskListener(DownloadTask downloadTask, Book book, Holder holder) {
            this.downloadTask = downloadTask;
            if (this.downloadTask != null) {
                String tag = createTag(this.downloadTask);
                Log.d("debug", "BookDetailProvider setDownloadTaskListener downloadTask:" + downloadTask);
                this.downloadTask.register(new MyDownloadListener(context, book.bookId, tag, holder));
                setTag(tag);
            }
        }

        /**
         * Download callbacks for one book and holder: start stores the file path, progress and
         * finish refresh the holder's button, error shows a toast, and removal does nothing.
         */
        public class MyDownloadListener extends DownloadListener {

            private Holder holder;
            private Context context;
            private long bookId;

            public MyDownloadListener(Context context, long bookId, Object tag, Holder holder) {
                // The tag passed to the base class is the one compared in onProgress and matched
                // by unRegister.
                super(tag);
                this.holder = holder;
                this.context = context;
                this.bookId = bookId;
            }

            @Override
            public void onStart(Progress progress) {
                // Records the download's file path for this book in the local database as soon as
                // the download starts.
                DbBookUtil.getInstance().updateLocalSavePath(bookId, progress.filePath);
            }

            @Override
            public void onProgress(Progress progress) {
                Log.d("debug", "MyDownloadListener onProgress tag:" + tag + " holder tag:" + holder.getTag());
                // Drops the update when the holder now carries a different tag, such as after it
                // was rebound to another task.
                if (!holder.getTag().equals(tag)) {
                    return;
                }
                // Looks the task up again by progress tag, so the button reflects the task
                // OkDownload currently holds.
                DownloadTask downloadTask = OkDownload.getInstance().getTask(progress.tag);
                holder.refreshDownloadButton(downloadTask);
            }

            @Override
            public void onError(Progress progress) {
                ToastUtil.showToast("下载出错");
            }

            @Override
            public void onFinish(File file, Progress progress) {
                // Unlike onProgress, no tag check is done here, so the holder's button is
                // refreshed even if its tag has changed.
                DownloadTask downloadTask = OkDownload.getInstance().getTask(progress.tag);
                holder.refreshDownloadButton(downloadTask);
                Log.d("download", "downLoadButton onFinish");
            }

            @Override
            public void onRemove(Progress progress) {
            }
        }

        /**
         * Removes, from every task known to OkDownload, the listener whose tag createTag builds,
         * not only from the task this holder was bound to.
         */
        public void unRegister() {
            for (DownloadTask t : OkDownload.getInstance().getTaskMap().values()) {
                t.unRegister(createTag(t));
            }
        }

        /**
         * For example, a task whose progress tag is "book1" yields "listener_book1".
         */
        private String createTag(DownloadTask task) {
            return "listener_" + task.progress.tag;
        }
    }
}
