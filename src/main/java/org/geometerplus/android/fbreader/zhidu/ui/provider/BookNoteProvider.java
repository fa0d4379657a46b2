package org.geometerplus.android.fbreader.zhidu.ui.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.TimeUtil;

import org.geometerplus.android.fbreader.zhidu.ui.event.BookNoteClickEvent;
import org.geometerplus.android.fbreader.zhidu.ui.event.DeleteBookNoteEvent;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

/**
 * Binds a BookNote to item_reader_book_note. Opening and deleting a note are both left to the
 * subscribers of the posted events, which carry only the list index.
 */
public class BookNoteProvider extends ItemViewProvider<BookNote, BookNoteProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_reader_book_note, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookNote bookNote, int i) {
        holder.setData(bookNote, i);
    }

    static class Holder extends RecyclerView.ViewHolder {

        private TextView timeTV;
        private TextView contentTV;
        private TextView noteTV;
        private TextView chapterTV;
        private ImageView deleteIV;
        private LinearLayout llNote;

        public Holder(View itemView) {
            super(itemView);
            this.chapterTV = (TextView) itemView.findViewById(R.id.chapter_tv);
            this.timeTV = (TextView) itemView.findViewById(R.id.time_tv);
            this.contentTV = (TextView) itemView.findViewById(R.id.content_tv);
            this.noteTV = (TextView) itemView.findViewById(R.id.note_tv);
            this.deleteIV = (ImageView) itemView.findViewById(R.id.delete_iv);
            this.llNote = (LinearLayout) itemView.findViewById(R.id.note_ll);
        }

        public void setData(final BookNote bookNote, final int position) {
            // Any negative chapterNum shows the reading percentage instead, e.g. percent 37 gives
            // "37%". Chapter 0 still shows as a chapter.
            if (bookNote.chapterNum > -1)
                chapterTV.setText("第" + bookNote.chapterNum + "章");
            else chapterTV.setText(bookNote.percent + "%");
            timeTV.setText(TimeUtil.DateToString(bookNote.time));
            contentTV.setText(bookNote.content);
            noteTV.setText(bookNote.desc);

            llNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new BookNoteClickEvent(position));
                }
            });

            // Deletion is only requested here. The row stays until a receiver removes the item,
            // and the posted index must still match the list at that point.
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new DeleteBookNoteEvent(position));
                }
            });

        }
    }

}
