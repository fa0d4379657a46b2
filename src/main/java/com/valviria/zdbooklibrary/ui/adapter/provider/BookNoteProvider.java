/*
 * Renders a book note as a list row with a chapter label, time, the quoted content and the
 * reader's note text, using layout and ids from the com.valviria.booklibrarymvp R class. The
 * delete icon posts DeleteBookNoteEvent with the row position, and tapping the note area posts
 * BookNoteToOpenBookEvent with the position and book id; subscribers do the deleting and opening.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.ui.event.BookNoteToOpenBookEvent;
import com.valviria.zdbooklibrary.ui.event.DeleteBookNoteEvent;

import org.greenrobot.eventbus.EventBus;

public class BookNoteProvider extends ItemViewProvider<BookNote,BookNoteProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_book_note,parent,false);
        return new BookNoteProvider.Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookNote item, int position) {
        holder.setData(item,position);
    }

    static class Holder extends RecyclerView.ViewHolder{
        private TextView chapterTV;
        private TextView timeTV;
        private TextView contentTV;
        private TextView noteTV;
        private ImageView deleteIV;
        private LinearLayout llNote;

        public Holder(View itemView) {
            super(itemView);
            chapterTV = (TextView)itemView.findViewById(R.id.chapter_tv);
            timeTV = (TextView)itemView.findViewById(R.id.time_tv);
            contentTV = (TextView)itemView.findViewById(R.id.content_tv);
            noteTV = (TextView)itemView.findViewById(R.id.note_tv);
            deleteIV = (ImageView)itemView.findViewById(R.id.delete_iv);
            llNote = (LinearLayout)itemView.findViewById(R.id.note_ll);
        }

        public void setData(final BookNote bookNote, final int position){
            // Chapter number is wrapped in a Chinese label, so chapterNum 5 shows "第5章".
            chapterTV.setText("第"+bookNote.chapterNum+"章");
            timeTV.setText(TimeUtil.DateToString(bookNote.time));
            contentTV.setText(bookNote.content);
            // The desc field holds the reader's own note, shown below the quoted content.
            noteTV.setText(bookNote.desc);
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is sent, so the subscriber must resolve it against its
                    // current list; the value is fixed when the row was last bound.
                    EventBus.getDefault().post(new DeleteBookNoteEvent(position));
                }
            });
            llNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Carries both the position and the book id, so the subscriber can open the
                    // right book and locate this note.
                    EventBus.getDefault().post(new BookNoteToOpenBookEvent(position,bookNote.bookId));
                }
            });
        }
    }
}
