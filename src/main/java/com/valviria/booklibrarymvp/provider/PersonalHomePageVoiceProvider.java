/*
 * Renders a PersonalHomePage's voice section: a count of voices, a vertical inner list of them, an
 * empty-state label when there are none, and an underlined more link when there are over three.
 * The provider inflates the row and, on each bind, passes its presenter and page index to the
 * holder. The holder rebuilds the inner adapter and, for the more link, builds an Intent that the
 * presenter is asked to start.
 */
package com.valviria.booklibrarymvp.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.adapter.PersonalHomePageVoiceAdapter;
import com.valviria.booklibrarymvp.model.bean.PersonalHomePage;
import com.valviria.booklibrarymvp.presenter.MyPersonalHomePageFragmentPresenter;
import com.valviria.booklibrarymvp.sdk.Global;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;

public class PersonalHomePageVoiceProvider extends ItemViewProvider<PersonalHomePage, PersonalHomePageVoiceProvider.ViewHolder> {

    private int fragmentPageIndex = 0;
    /**
     * Each constructor sets only one of presenter and fragmentPageIndex; the other keeps its
     * default of null or 0, and both are handed to every bind.
     */
    private MyPersonalHomePageFragmentPresenter presenter;

    public PersonalHomePageVoiceProvider(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }

    public PersonalHomePageVoiceProvider(MyPersonalHomePageFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_personal_homepage_voice, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder,PersonalHomePage data, int position) {
        holder.setData(presenter,data,fragmentPageIndex);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView voiceTitleTV;
        private RecyclerView voiceRV;
        private TextView moreVoiceTV;//更多
        private PersonalHomePageVoiceAdapter adapter;
        private TextView noVoiceTV;
        private Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            voiceTitleTV = (TextView)itemView.findViewById(R.id.voice_count_tv);
            voiceRV = (RecyclerView)itemView.findViewById(R.id.voice_rv);
            moreVoiceTV = (TextView) itemView.findViewById(R.id.more_voice_tv);
            noVoiceTV = (TextView) itemView.findViewById(R.id.no_voice_title_tv);
            // ORs the underline bit into the existing flags, so other paint flags already set on
            // the view are kept.
            moreVoiceTV.setPaintFlags(moreVoiceTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Turns off nested scrolling for the inner list so it does not take part in the
            // parent's scroll handling.
            voiceRV.setNestedScrollingEnabled(false);
        }

        public void setData(final MyPersonalHomePageFragmentPresenter presenter, final PersonalHomePage personalHomePage, final int fragmentPageIndex){
            // Stays 0 for a null or empty list, so the title then reads "0"; with five voices it
            // reads "5".
            int voiceCount = 0;
            if (personalHomePage.homePageVoices == null || personalHomePage.homePageVoices.size() ==0){
                voiceRV.setVisibility(View.GONE);
                noVoiceTV.setVisibility(View.VISIBLE);
            }else {
                voiceCount = personalHomePage.homePageVoices.size();
                voiceRV.setVisibility(View.VISIBLE);
                noVoiceTV.setVisibility(View.GONE);
            }
            voiceTitleTV.setText(""+voiceCount);
            // Adapter and layout manager are rebuilt on each bind, and the adapter receives the
            // list as it is, even when it is null.
            adapter = new PersonalHomePageVoiceAdapter(presenter,fragmentPageIndex);
            adapter.setHomePageVoices(personalHomePage.homePageVoices);
            voiceRV.setLayoutManager(new LinearLayoutManager(context));
            voiceRV.setAdapter(adapter);
            // The link appears only for more than three voices: four shows it, exactly three hides
            // it. The else branch is needed because a recycled holder may still have it visible
            // from an earlier bind.
            if (personalHomePage.homePageVoices != null && personalHomePage.homePageVoices.size()>3){
                moreVoiceTV.setVisibility(View.VISIBLE);
                moreVoiceTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("voice" ," click on clickBook");
                        Intent intent = new Intent();
                        // The action is read at click time, so a later
                        // Global.setWrapper_activity_action call changes the action this Intent
                        // carries.
                        intent.setAction(Global.getWrapper_activity_action());
                        Bundle bundle = new Bundle();
                        bundle.putInt("userId", presenter.getUserId());
                        bundle.putString("title", personalHomePage.userName+"的声音");
                        bundle.putInt("fragmentPageCount", fragmentPageIndex);
                        bundle.putInt("HisId", presenter.getTargetId());
                        bundle.putString("ClassName", "MyReadVoiceRecommendFragment");
                        bundle.putInt("forceviewhis", 1);
                        intent.putExtras(bundle);
                        presenter.startIntent(intent);
                    }
                });
            }else {
                moreVoiceTV.setVisibility(View.GONE);
            }
        }
    }

}
