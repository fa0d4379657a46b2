/*
 * Binds each BookType as a colored title tile; tapping the tile opens ClassifyBookListFragment for
 * that single type. The background cycles through four drawables and changes every two positions.
 * At tap time, the click handler looks up the stored users in the local database and posts a
 * StartBrotherEvent.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookType;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.ui.fragment.first.child.ClassifyBookListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookClassifyTitleProvider extends ItemViewProvider<BookType, BookClassifyTitleProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_book_classify_title, parent, false);
        return new Holder(rootView);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookType bookType, int position) {
        holder.setData(bookType, position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        private TextView classifyNameTextView;
        private LinearLayout classifyTitle;
        private Context context;
        private LinearLayout titleLL;

        public Holder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            classifyNameTextView = (TextView) itemView.findViewById(R.id.class_type_tv);
            classifyTitle = (LinearLayout) itemView.findViewById(R.id.book_classify_ll);
            titleLL = (LinearLayout) itemView.findViewById(R.id.title_ll);

        }

        public void setData(final BookType bookType, int position) {
            classifyNameTextView.setText(bookType.typeName);
            Log.d("debug", "BookClassifyTitleProvider position:" + position);
            // The position is halved, then taken mod 4. Positions 0 and 1 get circle 1, 2 and 3
            // get circle 2, 4 and 5 get circle 3, 6 and 7 get circle 4, and 8 wraps back to circle
            // 1. Example: position 13 gives 6, and 6 mod 4 is 2, so circle 3.
            int value = position / 2;
            int mod = value % 4;
            if (mod == 0) {
                titleLL.setBackgroundResource(R.drawable.select_circle_1);
            } else if (mod == 1) {
                titleLL.setBackgroundResource(R.drawable.select_circle_2);
            } else if (mod == 2) {
                titleLL.setBackgroundResource(R.drawable.select_circle_3);
            } else if (mod == 3) {
                titleLL.setBackgroundResource(R.drawable.select_circle_4);
            }
            // The listener is attached to the book_classify_ll layout and rebuilt on each bind, so
            // it captures the current type. With no stored user the tap does nothing; otherwise it
            // sends a one-element list holding this type, together with the first user's id.
            classifyTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<User> userList = DBUserUtil.getInstance(context).getUserInfoAll();
                    if (userList != null && userList.size() > 0) {
                        int userId = userList.get(0).id;
                        List<BookType> list = new ArrayList<>();
                        list.add(bookType);
                        EventBus.getDefault().post(new StartBrotherEvent(ClassifyBookListFragment.newInstance(userId, list)));
                    }

                }
            });

        }
    }
}
