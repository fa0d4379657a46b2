/*
 * Binds a list of reader thoughts into RecyclerView rows and turns taps on each row into EventBus
 * events rather than acting on them itself. The provider only inflates item_book_thoughts and
 * hands each BookThought to a Holder. The Holder fills in the header, name, time, text and reply
 * list, and it installs the click listeners. The thought type given to the constructor is copied
 * into every Holder and travels in the reply, delete and report events, so receivers can tell
 * which list a tap came from. Like and unlike taps change the bound BookThought in place before
 * posting, so the model and the visible count stay in step without a rebind.
 */
package org.geometerplus.android.fbreader.valviria.ui.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.ShareUtil;
import com.valviria.booklibrarymvp.utils.TextUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;

import org.geometerplus.android.fbreader.valviria.ui.event.BookChapterThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookPageThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReportClickEvent;
import org.geometerplus.android.fbreader.zhidu.ui.fragment.adapter.ReplyAdapter;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 笔记列表
 **/

public class BookThoughtsProvider extends ItemViewProvider<BookThought, BookThoughtsProvider.Holder> {

    /**
     * Fixed for the life of the provider, so one provider instance serves a single kind of list.
     */
    private int thoughtType;//笔记类型，0是一般笔记，1是内容笔记 2是章节笔记

    public BookThoughtsProvider(int thoughtType) {
        this.thoughtType = thoughtType;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_book_thoughts, parent, false);
        // The type is handed to the holder when it is created, because setData receives only the
        // item and its position.
        return new BookThoughtsProvider.Holder(root, thoughtType);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookThought bookThought, int position) {
        // All binding happens in the holder. The position passed here is the one every event from
        // this row will carry.
        holder.setData(bookThought, position);
    }

    /**
     * Holds the views of one row, looked up once. setData can run many times on the same holder as
     * rows are recycled, so each bind sets every listener and visibility again.
     */
    static class Holder extends RecyclerView.ViewHolder {

        private TextView timeTV, tvUserName, descripitionTV, publisStatusTV, chapterTV, contentTV;
        private ImageView ivHeader, likeIV, publishIV;
        private LinearLayout replyLL, likeLL, publishLL, shareLL, llDelete, unlikeLL,llPublic,llReport;
        private TextView likeCountTV;
        private RecyclerView rvReply;
        private Context context;
        private ReplyAdapter replyAdapter;
        private int thoughtType;

        public Holder(View view, int thoughtType) {
            super(view);
            context = view.getContext();
            timeTV = (TextView) view.findViewById(R.id.time_tv);
            ivHeader = (ImageView) view.findViewById(R.id.header_iv);
            tvUserName = (TextView) view.findViewById(R.id.user_name_tv);
            likeLL = (LinearLayout) view.findViewById(R.id.like_ll);
            unlikeLL = (LinearLayout) view.findViewById(R.id.unlike_ll);
            replyLL = (LinearLayout) view.findViewById(R.id.reply_ll);
            publishLL = (LinearLayout) view.findViewById(R.id.publish_ll);
            shareLL = (LinearLayout) view.findViewById(R.id.share_ll);
            likeIV = (ImageView) view.findViewById(R.id.like_iv);
            likeCountTV = (TextView) view.findViewById(R.id.like_count_tv);
            contentTV = (TextView) view.findViewById(R.id.content_tv);
            publisStatusTV = (TextView) view.findViewById(R.id.publish_status_tv);
            descripitionTV = (TextView) view.findViewById(R.id.description_tv);
            chapterTV = (TextView) view.findViewById(R.id.chapter_tv);
            rvReply = (RecyclerView) view.findViewById(R.id.reply_rv);
            // Turned off so the reply list inside a row does not take part in nested scrolling
            // with the outer list.
            rvReply.setNestedScrollingEnabled(false);
            publishIV = (ImageView) view.findViewById(R.id.publish_iv);
            llPublic = (LinearLayout) view.findViewById(R.id.publish_tv);
            llDelete = (LinearLayout) view.findViewById(R.id.delete_ll);
            llReport=(LinearLayout)view.findViewById(R.id.report_ll);
            this.thoughtType = thoughtType;
        }

        public void setData(final BookThought bookThought, final int position) {
            // A new ReplyAdapter is built on every bind from this thought's replies, its row
            // position and the list type. This way a recycled holder never keeps the previous
            // thought's replies.
            replyAdapter=new ReplyAdapter(bookThought.thoughtReplies,context,position);
            replyAdapter.setThoughtType(thoughtType);

            rvReply.setLayoutManager(new LinearLayoutManager(context));
            rvReply.setAdapter(replyAdapter);

            // When the URL is null or empty, no image load is started.
            if (bookThought.headerUrl != null && !bookThought.headerUrl.isEmpty()) {
                ImageLoaderUtil.ImageLoader(ivHeader, bookThought.headerUrl, new GlideCircleTransform(context));
            }
            tvUserName.setText(bookThought.nickName);
            timeTV.setText(TimeUtil.DateToString(bookThought.time));
            likeCountTV.setText(bookThought.likeCount + "");
            descripitionTV.setText(bookThought.content);

            // Only the user's own thoughts, where ownThought equals 1, get the public/private
            // control and the delete button. For every other value, the report button is shown
            // instead.
            if(bookThought.ownThought!=1//不是我自己的笔记
                    ){

                llPublic.setVisibility(View.GONE);
                llDelete.setVisibility(View.GONE);
                llReport.setVisibility(View.VISIBLE);
            }else{
                llPublic.setVisibility(View.VISIBLE);
                llDelete.setVisibility(View.VISIBLE);
                llReport.setVisibility(View.GONE);
                // An isPublic value of 1 shows the public label and icon; any other value is shown
                // as private.
                if (bookThought.isPublic == 1) {
                    publisStatusTV.setText("公开");
                    publishIV.setImageResource(R.drawable.icon_gk);
                } else {
                    publisStatusTV.setText("私密");
                    publishIV.setImageResource(R.drawable.lock_close);
                }
            }

            // As in BookThoughtProvider: contentTV shows the description through the emoji
            // helper, while descripitionTV above shows the content.
            TextUtil.emojiText(contentTV, bookThought.description, context);

            chapterTV.setText(bookThought.chapter);
            // A null or empty reply list hides the nested list; otherwise it is shown.
            if (bookThought.getThoughtReplies() != null&&bookThought.getThoughtReplies().size()>0) {
                rvReply.setVisibility(View.VISIBLE);
            } else {
                rvReply.setVisibility(View.GONE);
            }

            // A liked value of 0 shows the grey icon; any other value shows the filled one.
            if (bookThought.liked == 0) {
                likeIV.setImageResource(R.drawable.icon_zan_gray);
            } else {
                likeIV.setImageResource(R.drawable.icon_zan_s);
            }
            // Like and unlike exclude each other: liking clears an active unlike, and unliking
            // clears an active like, each adjusting its own counter. For example, with liked 0,
            // likeCount 5, unliked 1 and unlikeCount 2, one tap here gives liked 1, likeCount 6,
            // unliked 0 and unlikeCount 1, and the label shows 6.
            likeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bookThought.liked == 1) {
                        bookThought.liked = 0;
                        bookThought.likeCount--;
                        likeIV.setImageResource(R.drawable.icon_zan_gray);
                    } else {
                        bookThought.liked = 1;
                        bookThought.likeCount++;
                        if(bookThought.unliked==1){
                            bookThought.unliked=0;
                            bookThought.unlikeCount--;
                        }
                        likeIV.setImageResource(R.drawable.icon_zan_s);
                    }
                    likeCountTV.setText(bookThought.likeCount + "");
                    // The event carries 1 for a tap on like, whether that tap set or cleared the
                    // like. The server thought id and the row position go with it.
                    EventBus.getDefault().post(new BookThoughtsLikeEvent(1, bookThought.serverThoughtId, 1, 2, position));
                }
            });

            // A tap on unlike toggles unliked. Only the like icon and the like count label are
            // redrawn here.
            unlikeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bookThought.unliked == 1) {
                        bookThought.unliked = 0;
                        bookThought.unlikeCount--;
                    } else {
                        if(bookThought.liked==1){
                            bookThought.liked = 0;
                            bookThought.likeCount--;
                            likeIV.setImageResource(R.drawable.icon_zan_gray);
                        }

                        bookThought.unliked = 1;
                        bookThought.unlikeCount++;
                    }
                    likeCountTV.setText(bookThought.likeCount + "");
                    // Posts -1 where the like tap posts 1, with the same other arguments.
                    EventBus.getDefault().post(new BookThoughtsLikeEvent(1, bookThought.serverThoughtId, -1, 2, position));
                }
            });

            replyLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list type picks the event class: 1 posts a page event, 2 a chapter
                    // event, and any other value a general thought event. All three carry the
                    // server thought id plus the thought's paragraph and char indexes, and they
                    // are tagged with the type.
                    if (thoughtType == 1) {
                        BookPageThoughtEvent bookPageThoughtEvent=new BookPageThoughtEvent
                                (bookThought.serverThoughtId, 0, "",
                                        bookThought.paragraphIndex, bookThought.charIndex);
                        bookPageThoughtEvent.thoughtType=thoughtType;
                        EventBus.getDefault().post(bookPageThoughtEvent);
                    } else if (thoughtType==2){
                        BookChapterThoughtEvent bookChapterThoughtEvent=new BookChapterThoughtEvent(bookThought.serverThoughtId,0, "",
                                bookThought.paragraphIndex, bookThought.charIndex);
                        bookChapterThoughtEvent.thoughtType=thoughtType;
                        EventBus.getDefault().post(bookChapterThoughtEvent);
                    } else {
                        BookThoughtEvent event=new BookThoughtEvent(bookThought.serverThoughtId, 0, "",
                                bookThought.paragraphIndex, bookThought.charIndex);
                        event.thoughtType=thoughtType;
                        EventBus.getDefault().post(event);
                    }
                }
            });

            publishLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            llDelete.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The thought type goes with the position, as with a report, so the receiver
                    // can tell which list the delete came from.
                    BookThoughtDeleteEvent deleteEvent = new BookThoughtDeleteEvent(position);
                    deleteEvent.thoughtType = thoughtType;
                    EventBus.getDefault().post(deleteEvent);
                }
            });

            shareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored library id is read as a long and narrowed to int. With no stored
                    // id, the default 0 fails the check below and no dialog opens.
                    int libraryId = (int) BLUtils.getLongValue(context, "library_id", 0L);
                    if (libraryId > 0) {
                        long bookThoughtId = bookThought.serverThoughtId;
                        String bookName = bookThought.bookName;
                        int userId = BLUtils.getIntValue(context, "user_id", 0);
                        // The cast requires the row view to have been inflated with an Activity as
                        // its context.
                        ShareUtil.showShareThoughDialog((Activity) context,userId, libraryId, bookThoughtId, bookName);
                    }
                }
            });

            llReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The report carries only the row position and the list type, not the thought
                    // or its id.
                    ReportClickEvent reportClickEvent=new ReportClickEvent(position);
                    reportClickEvent.thoughtType=thoughtType;
                    EventBus.getDefault().post(reportClickEvent);
                }
            });

        }


    }
}
