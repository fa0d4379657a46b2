package org.geometerplus.android.fbreader.zhidu.ui.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.TimeUtil;

import org.geometerplus.android.fbreader.zhidu.ui.event.BookMarkClickEvent;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 新版书签样式
 **/

public class BookmarkNewProvider  extends ItemViewProvider<BookMark, BookmarkNewProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_bookmark_new, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookMark bookMark, int position) {
        holder.setData(bookMark, position);
    }

    /**
     * Binds one bookmark row. The whole row is the click target.
     */
    static class Holder extends RecyclerView.ViewHolder {

        private TextView timeTV, contentTV;
        private LinearLayout containerLL;
        private View bookmak_border_vv;

        public Holder(View view) {
            super(view);
            // The layout's root must be a LinearLayout, or this cast throws.
            containerLL = (LinearLayout) view;
            timeTV = (TextView) view.findViewById(R.id.time_tv);
            contentTV = (TextView) view.findViewById(R.id.content_tv);
            bookmak_border_vv=(View)view.findViewById(R.id.bookmak_border_vv);
        }

        public void setData(BookMark bookMark, final int position) {
            timeTV.setText(TimeUtil.DateToString3(bookMark.timne));
            contentTV.setText(bookMark.content);
            containerLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the position is sent, so the receiver must index the same bookmark
                    // list.
                    EventBus.getDefault().post(new BookMarkClickEvent(position));
                }
            });
            // A value of 1 hides the bottom border, and any other value shows it. Both branches
            // set visibility, so recycled rows never keep a stale border.
            if (bookMark.ignoreBottomBorder==1){
                bookmak_border_vv.setVisibility(View.GONE);
            }else{
                bookmak_border_vv.setVisibility(View.VISIBLE);
            }
        }
    }


}
