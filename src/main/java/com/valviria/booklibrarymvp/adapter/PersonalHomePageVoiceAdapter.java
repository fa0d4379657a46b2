/*
 * Shows at most three of a user's voice recordings in a RecyclerView, each with its book name,
 * read percent, formatted time and a recommend badge. The play button drives the VoiceManager
 * obtained from the presenter. When nothing is playing or paused, it registers an icon-swapping
 * callback and asks the presenter to play the clicked URL. When the clicked URL is the current one
 * it toggles pause; otherwise it stops playback. Tapping anywhere else on the row posts an
 * EventBus event carrying the bind-time position.
 */
package com.valviria.booklibrarymvp.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.event.ClickVoiceItemInHomePageEvent;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.presenter.MyPersonalHomePageFragmentPresenter;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.booklibrarymvp.voice.VoiceLogManager;
import com.valviria.booklibrarymvp.voice.VoiceManager;
import com.valviria.booklibrarymvp.voice.VoicePlayCallBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalHomePageVoiceAdapter extends RecyclerView.Adapter<PersonalHomePageVoiceAdapter.ViewHolder> {
    /**
     * Only the reference is kept, and setting a new list does not notify the adapter.
     */
    private List<MyReadVoiceList.MyReadVoice> homePageVoices;

    /**
     * Null when the one-argument constructor is used; the play button's click handler then does
     * nothing.
     */
    private MyPersonalHomePageFragmentPresenter myPersonalHomePageFragmentPresenter;

    private int fragmentPageIndex = 0;

    public PersonalHomePageVoiceAdapter(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }

    public PersonalHomePageVoiceAdapter(MyPersonalHomePageFragmentPresenter presenter, int fragmentPageIndex) {
        this.myPersonalHomePageFragmentPresenter = presenter;
        this.fragmentPageIndex = fragmentPageIndex;
    }

    public void setHomePageVoices(List<MyReadVoiceList.MyReadVoice> homePageVoices) {
        this.homePageVoices = homePageVoices;
    }

    @Override
    public PersonalHomePageVoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_personal_homepage_voice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PersonalHomePageVoiceAdapter.ViewHolder holder, int position) {
        // The presenter is passed to every bind and may be null.
        holder.setData(myPersonalHomePageFragmentPresenter, homePageVoices.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (homePageVoices != null) {
            // Only the first three entries are shown. For example, a list of 5 voices yields 3
            // rows, and positions 3 and 4 are never bound.
            if (homePageVoices.size() <= 3) {
                return homePageVoices.size();
            } else {
                return 3;
            }
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView playIV;
        private ImageView recommendIV;
        private TextView bookNameTV;
        private TextView readPercentTV;
        private TextView timeTV;

        public ViewHolder(View itemView) {
            super(itemView);
            playIV = (ImageView) itemView.findViewById(R.id.play_iv);
            recommendIV = (ImageView) itemView.findViewById(R.id.recommend_iv);
            bookNameTV = (TextView) itemView.findViewById(R.id.book_name_tv);
            readPercentTV = (TextView) itemView.findViewById(R.id.read_percent_tv);
            timeTV = (TextView) itemView.findViewById(R.id.time_tv);
        }

        private void setAudioManagerListener(VoiceManager voiceManager, ImageView playIV) {
            // The icon shows stop on playStart and play on playFinish or playPause. The progress
            // and length callbacks are left empty.
            voiceManager.setVoicePlayListener(new VoicePlayCallBack() {
                @Override
                public void playStart() {
                    Log.d("voice", "playStart");
                    playIV.setImageResource(R.drawable.stop_726);
                }

                @Override
                public void playFinish() {
                    Log.d("voice", "playFinish");
                    playIV.setImageResource(R.drawable.play_726);
                }

                @Override
                public void playDoing(long duration, String path) {

                }

                @Override
                public void voiceTotalLength(long length, String path) {

                }

                @Override
                public void playPause() {
                    Log.d("voice", "playPause");
                    playIV.setImageResource(R.drawable.play_726);
                }
            });
        }

        public void setData(final MyPersonalHomePageFragmentPresenter myPersonalHomePageFragmentPresenter, final MyReadVoiceList.MyReadVoice homePageVoice, final int position) {
            // The icon is reset to play on every bind, so a recycled view does not keep a stop
            // icon from an earlier row.
            playIV.setImageResource(R.drawable.play_726);
            playIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myPersonalHomePageFragmentPresenter == null) {
                        return;
                    }
                    VoiceLogManager voiceLogManager = myPersonalHomePageFragmentPresenter.getVoiceLogManager();
                    boolean isPlayView = false;
                    // There are three cases. When the manager is idle, the clicked voice is
                    // started. When the same URL is loaded, it toggles pause or resume. When
                    // another recording is active, that recording is stopped without starting this
                    // one.
                    if (!voiceLogManager.getVoiceManager().isPause() && !voiceLogManager.getVoiceManager().isPlaying()) {
                        isPlayView = true;
                    } else if (TextUtils.equals(voiceLogManager.getVoiceManager().getPlayFileUrl(), homePageVoice.audioUrl)) {
                        voiceLogManager.getVoiceManager().continueOrPausePlay();
                    } else {
                        voiceLogManager.getVoiceManager().stopPlay();
                    }
                    if (isPlayView) {
                        // The callback is registered before starting playback, so playStart can
                        // reach this icon.
                        setAudioManagerListener(voiceLogManager.getVoiceManager(), playIV);
                        myPersonalHomePageFragmentPresenter.startPlayByUrl(homePageVoice.audioUrl, homePageVoice.productId);
                    }
                }
            });
            // Only the value 1 shows the badge. Both branches set visibility because recycled
            // views may carry the previous row's state.
            if (homePageVoice.hasRecommend == 1) {
                recommendIV.setVisibility(View.VISIBLE);
            } else {
                recommendIV.setVisibility(View.GONE);
            }
            bookNameTV.setText(homePageVoice.bookName);

            // The percent text is the number with "%" appended, so 42 is shown as "42%".
            readPercentTV.setText(homePageVoice.readPercent + "%");
            timeTV.setText(TimeUtil.DateToString5(homePageVoice.productTime));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is the one posted.
                    EventBus.getDefault().post(new ClickVoiceItemInHomePageEvent(position));
                }
            });
        }
    }
}
