/*
 * Renders the entries of a book's table of contents as rows that show a title only. Tapping a
 * title posts an OpenBookByBookContentsEvent with the row position, leaving the receiver of that
 * event to act on it.
 */
package org.geometerplus.android.fbreader.valviria.ui.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookContents;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;

import org.geometerplus.android.fbreader.valviria.ui.event.OpenBookByBookContentsEvent;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

public class ContentsProvider extends ItemViewProvider<BookContents.Contents, ContentsProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_book_contents, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookContents.Contents contents, int position) {
        holder.setData(contents, position);
    }

    static class Holder extends RecyclerView.ViewHolder {

        private TextView contentsTitleTV;

        public Holder(View view) {
            super(view);
            contentsTitleTV = (TextView) view.findViewById(R.id.contents_title_tv);
        }

        public void setData(BookContents.Contents contents, final int position) {

            contentsTitleTV.setText(contents.title);

            // Only the title TextView listens for taps, not the whole row. The event holds just
            // the position, so the receiver has to index into the same list this adapter shows.
            contentsTitleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new OpenBookByBookContentsEvent(position));
                }
            });
        }

    }
}
