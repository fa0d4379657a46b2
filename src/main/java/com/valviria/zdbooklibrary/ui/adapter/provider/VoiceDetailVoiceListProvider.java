/*
 * Shows a user's voice list on a detail page. A header shows the user's voice count, a nested list
 * shows the audios through ItemVoiceListItemAdapter, and a link opens more voices. Tapping that
 * link posts a PersonalHomePageVoiceMoreEvent with viewMemberId, userName, the provider's page
 * index and userId. The page index is fixed when the provider is built and is passed into every
 * bind.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.AudioList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.adapter.ItemVoiceListItemAdapter;
import com.valviria.zdbooklibrary.ui.event.PersonalHomePageVoiceMoreEvent;

import org.greenrobot.eventbus.EventBus;

public class VoiceDetailVoiceListProvider extends ItemViewProvider<AudioList, VoiceDetailVoiceListProvider.ViewHolder> {

    /**
     * Fixed at construction, then given to each nested adapter and to the more-voices event.
     */
    private int fragmentPageIndex;

    public VoiceDetailVoiceListProvider(int fragmentPageIndex){
        this.fragmentPageIndex = fragmentPageIndex;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_voice_detail_voice_list, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, AudioList audioList, int position){
        holder.setData(audioList, fragmentPageIndex);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView  voiceListCountTV, moreVoiceListTV;
        private RecyclerView voiceListRV;
        private ItemVoiceListItemAdapter adapter;
        private Context context;

        public ViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            voiceListCountTV = itemView.findViewById(R.id.voice_list_count_tv);
            moreVoiceListTV = itemView.findViewById(R.id.more_voice_list_tv);
            voiceListRV = itemView.findViewById(R.id.voice_list_rv);
            // “查看其他声音”设置下划线
            moreVoiceListTV.setPaintFlags(moreVoiceListTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Set once in the constructor rather than per bind, because the setting belongs to the
            // view and carries over when the holder is recycled.
            voiceListRV.setNestedScrollingEnabled(false);
        }

        public void setData( final AudioList audioList, int fragmentPageIndex) {
            int voiceListCount = 0;
            if(audioList != null && audioList.getAudios() != null){
                voiceListCount = audioList.getAudios().size();
            }

            // The header shows getHisVoiceCount() from the model, not the number of audios in the
            // nested list.
            voiceListCountTV.setText("Ta的声音（" + audioList.getHisVoiceCount() + "）");

            if(audioList != null) {
                // A fresh adapter and layout manager are built on each bind, so the nested list
                // shows only this row's audios. With a null audioList, the adapter from the
                // previous bind stays attached.
                adapter = new ItemVoiceListItemAdapter(fragmentPageIndex);
                adapter.setAudios(audioList.audios);
                voiceListRV.setLayoutManager(new LinearLayoutManager(context));
                voiceListRV.setAdapter(adapter);
            }
            // 更多声音
            moreVoiceListTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a bound list the tap does nothing, because the event needs the
                    // list's ids and name.
                    if(audioList == null){
                        return;
                    }
                    EventBus.getDefault().post(new PersonalHomePageVoiceMoreEvent(audioList.viewMemberId,
                            audioList.userName, fragmentPageIndex, audioList.userId));
                }
            });
        }
    }
}
