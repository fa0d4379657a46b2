/*
 * Builds its view in code as a seven-column GridView over the emoji list from EmojiUtil, with one
 * more cell than there are emoji. Each cell but the last shows an emoji and reports it through
 * onEmojiClick, and the last cell reports onEmojiDelete. The listener is read when a cell is
 * tapped, so it can be set before or after the view is made.
 */
package com.valviria.booklibrarymvp.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The emoji panel under a comment box: a grid of emoji and a delete key at its end. A tap tells
 * the listener which emoji, or that the last character is to be deleted.
 */
public class EmojiFragment extends SupportFragment {

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);
    }

    /**
     * May stay null, and taps are then ignored.
     */
    private OnEmojiClickListener listener;

    public static EmojiFragment newInstance() {
        return new EmojiFragment();
    }

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<Emoji> emojis = EmojiUtil.getEmojiList();
        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra cell is the delete key: with 100 emoji the count is 101, and position
                // 100 deletes.
                return emojis.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // Null for the delete cell, which has no emoji behind it.
                return position < emojis.size() ? emojis.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, so its text and click listener are set again below
                // for the new position.
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(22);
                // Six density-independent pixels, which is 18 pixels on a density 3 screen.
                int pad = (int) (6 * parent.getResources().getDisplayMetrics().density);
                cell.setPadding(pad, pad, pad, pad);
                cell.setText(position < emojis.size() ? emojis.get(position).getContent() : "\u232B");
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null) {
                            return;
                        }
                        // The same bound as the text above decides between emoji and delete, so
                        // what a cell shows and what it reports agree.
                        if (position < emojis.size()) {
                            listener.onEmojiClick(emojis.get(position));
                        } else {
                            listener.onEmojiDelete();
                        }
                    }
                });
                return cell;
            }
        });
        return grid;
    }
}
