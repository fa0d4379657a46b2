/*
 * Renders the voice section of a personal home page: a count of the user's voices, a nested
 * vertical list of them and an underlined link for more. onBindViewHolder passes the item and the
 * page index from construction to ViewHolder.setData. setData fills the count and swaps in a fresh
 * PersonalHomePageVoiceAdapter for the inner list. It also wires the link to post
 * PersonalHomePageVoiceMoreEvent with the user's id, name and that index.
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

import com.valviria.booklibrarymvp.model.bean.PersonalHomePage;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.adapter.PersonalHomePageVoiceAdapter;
import com.valviria.zdbooklibrary.ui.event.PersonalHomePageVoiceMoreEvent;

import org.greenrobot.eventbus.EventBus;

public class PersonalHomePageVoiceProvider extends ItemViewProvider<PersonalHomePage,PersonalHomePageVoiceProvider.ViewHolder> {

    private int fragmentPageIndex = 0;
    public PersonalHomePageVoiceProvider(){
    }

    public PersonalHomePageVoiceProvider(int fragmentPageIndex){
        this.fragmentPageIndex = fragmentPageIndex;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View root_view = inflater.inflate(R.layout.item_personal_homepage_voice,root,false);
        return new ViewHolder(root_view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, PersonalHomePage item, int position) {
        holder.setData(item, fragmentPageIndex);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private Context context;
        private TextView voiceTitleTV;
        private TextView moreVoiceTV;
        private RecyclerView voiceRV;
        private TextView noVoiceTV;
        private PersonalHomePageVoiceAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            voiceTitleTV = (TextView)itemView.findViewById(R.id.voice_count_tv);
            voiceRV = (RecyclerView)itemView.findViewById(R.id.voice_rv);
            moreVoiceTV = (TextView)itemView.findViewById(R.id.more_voice_tv);
            noVoiceTV = (TextView)itemView.findViewById(R.id.no_voice_title_tv);

            // ORs the underline flag into the existing paint flags, so flags already set on the
            // text stay in place.
            moreVoiceTV.setPaintFlags(moreVoiceTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The inner list is a row inside an outer RecyclerView; with nested scrolling off, it
            // does not scroll on its own and the outer list takes the gesture.
            voiceRV.setNestedScrollingEnabled(false);

        }

        public void setData(final PersonalHomePage personalHomePage, final int fragmentPageIndex){

            // Stays 0 for a null or empty list, so the title reads 0 and the empty notice shows;
            // with 3 voices it becomes 3 and the list shows.
            int voiceCount = 0;
            if(personalHomePage.homePageVoices == null || personalHomePage.homePageVoices.size() == 0){
                voiceRV.setVisibility(View.GONE);
                noVoiceTV.setVisibility(View.VISIBLE);
            }else {
                voiceCount = personalHomePage.homePageVoices.size();
                voiceRV.setVisibility(View.VISIBLE);
                noVoiceTV.setVisibility(View.GONE);
            }
            voiceTitleTV.setText(voiceCount + "");
            // A new adapter and layout manager are set on every bind, so a recycled holder does
            // not keep showing the previous page's voices; the list is handed over even when it is
            // null or empty.
            adapter = new PersonalHomePageVoiceAdapter(fragmentPageIndex);
            adapter.setHomePageVoices(personalHomePage.homePageVoices);
            voiceRV.setLayoutManager(new LinearLayoutManager(context));
            voiceRV.setAdapter(adapter);
            moreVoiceTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new PersonalHomePageVoiceMoreEvent(personalHomePage.userId,personalHomePage.userName, fragmentPageIndex));
                }
            });
        }
    }
}
