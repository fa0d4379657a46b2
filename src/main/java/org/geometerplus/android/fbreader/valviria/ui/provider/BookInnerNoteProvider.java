/*
 * Binds BookNote items to rows of item_book_inner_note, showing a chapter label, the formatted
 * time, and the note's content and desc. Clicks are not handled here. The delete icon and the row
 * both post a CommonPositionEvent on the default EventBus with the row position, told apart by a
 * second value of 0 for delete and 1 for the row.
 */
package org.geometerplus.android.fbreader.valviria.ui.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.event.CommonPositionEvent;
import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.TimeUtil;

import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

public class BookInnerNoteProvider extends ItemViewProvider<BookNote, BookInnerNoteProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater,
                                        ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_book_inner_note, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookNote note,int position) {
        holder.setData(note,position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView chapter_index,write_time,chapter_text,write_text;
        private ImageView del_note_iv;

        /**
         * The whole item view, kept so the row itself can take a click.
         */
        private View containerView;

        public Holder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            chapter_index = itemView.findViewById(R.id.chapter_index);
            write_time = itemView.findViewById(R.id.write_time);
            chapter_text = itemView.findViewById(R.id.chapter_text);
            write_text = itemView.findViewById(R.id.write_text);
            del_note_iv = itemView.findViewById(R.id.del_note_iv);

            containerView = itemView;
        }

        public void setData(final BookNote note, final int position){
            // Builds the label by concatenating fixed text around chapterNum rather than from a
            // string resource.
            chapter_index.setText("第" + note.chapterNum + "章");
            write_time.setText(TimeUtil.DateToString3(note.time));

            chapter_text.setText(note.content);
            write_text.setText(note.desc);

            del_note_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete icon posts 0 as the second value; the row click below posts 1
                    // with the same position from this bind.
                    EventBus.getDefault().post(new CommonPositionEvent(position,0));
                }
            });

            // The icon is a descendant of this row, and a click goes to the innermost clickable
            // view, so tapping the icon raises only the delete event.
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new CommonPositionEvent(position,1));
                }
            });
        }
    }
}
