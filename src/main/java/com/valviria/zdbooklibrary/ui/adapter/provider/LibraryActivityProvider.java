/*
 * Binds a library activity to a card with a cover, a description, time or detail text, and a
 * detail button. setData picks the content by activityType. Type 3 shows the voice icon and the
 * detail text, and any other type shows a start-to-end date range. Tapping the detail view reads
 * the stored users and, if any exist, posts a StartLibraryActivityDetailEvent for the first user's
 * id. The event wraps the voice detail fragment for type 3 and the plain detail fragment for other
 * types.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.LibraryActivity;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.StartLibraryActivityDetailEvent;
import com.valviria.zdbooklibrary.ui.fragment.first.child.LibraryActivityDetailFragment;
import com.valviria.zdbooklibrary.ui.fragment.first.child.LibraryVoiceActivityDetailFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LibraryActivityProvider extends ItemViewProvider<LibraryActivity, LibraryActivityProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_library_activity, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(final Holder holder, final LibraryActivity libraryActivity, int position) {
        holder.setData(libraryActivity);
    }

    static class Holder extends RecyclerView.ViewHolder {
        private Context context;
        private ImageView voiceIV;
        private ImageView coverImageView;
        private TextView nameTextView;
        private TextView timeTextView;
        private TextView detailTextView;

        public Holder(View view) {
            super(view);
            context = view.getContext();
            voiceIV = view.findViewById(R.id.voice_iv);
            coverImageView = view.findViewById(R.id.cover_iv);
            nameTextView = view.findViewById(R.id.name_tv);
            timeTextView = view.findViewById(R.id.time_tv);
            detailTextView = view.findViewById(R.id.detail_tv);
        }

        public void setData(final LibraryActivity libraryActivity){
            // The same activityType 3 test appears here and in the click handler, because it
            // decides both the text shown and which fragment opens.
            if(libraryActivity.activityType == 3){
                voiceIV.setVisibility(View.VISIBLE);
                timeTextView.setText(libraryActivity.detail);
            }else{
                voiceIV.setVisibility(View.GONE);
                // Both ends are formatted by TimeUtil.DateToString4 and joined with "——".
                timeTextView.setText(TimeUtil.DateToString4(libraryActivity.startTime) + "——" + TimeUtil.DateToString4(libraryActivity.endTime));
            }

            ImageLoaderUtil.ImageLoader(coverImageView, libraryActivity.logoUrl);
            nameTextView.setText(libraryActivity.desc);

            // The listener is replaced on each bind, so it captures the current item.
            detailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users are read from the database when the view is tapped, not when it is
                    // bound. With no stored user the tap does nothing, and with several users only
                    // the first one's id is used.
                    List<User> userInfos = DBUserUtil.getInstance(context).getUserInfoAll();
                    if(userInfos != null && userInfos.size() > 0){
                        if(libraryActivity.activityType == 3){
                            EventBus.getDefault().post(new StartLibraryActivityDetailEvent(LibraryVoiceActivityDetailFragment.newInstance(userInfos.get(0).id, libraryActivity)));
                        }else{
                            EventBus.getDefault().post(new StartLibraryActivityDetailEvent(LibraryActivityDetailFragment.newInstance(userInfos.get(0).id, libraryActivity)));
                        }
                    }
                }
            });
        }
    }
}
