/*
 * Plays a list of voice recordings through a bound SoundService and reports its start, pause and
 * completion callbacks as EventBus events tagged with the pager page that asked for playback. The
 * first play request binds the service and starts playing once the connection arrives; later
 * requests go straight to the bound service. soundPaths, selectFragmentPageIndex and the
 * connection are shared between the request methods and the asynchronous service callbacks, which
 * read them when they fire. unBindService or onDestroyView releases the player and drops the
 * binding.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.event.MyReadVoicePauseEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceStartPlayEvent;

import java.util.ArrayList;

import org.geometerplus.android.fbreader.zhidu.SoundService;
import org.greenrobot.eventbus.EventBus;

public class MyReadVoiceListPresenter {


    private Context context;
    private VoiceActivityDetailView view;
    private ArrayList<String> soundPaths = new ArrayList<>();
    private SoundService soundService;
    private ServiceConnection serviceConnection;

    /**
     * Page of the latest play or bind request. Callbacks read it when they fire, so events name
     * this page even if playback began for an earlier one.
     */
    private int selectFragmentPageIndex = 0;

    public MyReadVoiceListPresenter(Context context, VoiceActivityDetailView view) {
        this.view = view;
        this.context = context;
    }

    /**
     * position is shifted down by one before it reaches the service, so 3 becomes start index 2.
     * While soundService is still null, including while an earlier bind has not connected yet, a
     * new bind is started.
     */
    public void playMyReadVoice(int which, final int position, final ArrayList<String> soundPaths1) {
        selectFragmentPageIndex = which;
        soundPaths = soundPaths1;
        if (soundService == null) {
            initSoundService(which, position - 1, true);
        } else {
            soundService.startPlay(position - 1, soundPaths1);
        }
    }

    public void pauseMyReadVoice() {
        if (soundService != null) {
            soundService.pausePlay();
        }
    }

    /**
     * judge decides whether playback starts as soon as the service connects; false only connects
     * and installs the callbacks.
     */
    public void initSoundService(final int which, final int startPlay, final boolean judge) {
        this.selectFragmentPageIndex = which;
        Log.d("voice", "MyReadVoiceListPresenter initSoundService soundPaths:" + soundPaths);
        final ServiceConnection previousConnection = serviceConnection;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    SoundService.MsgBinder msgBinder = (SoundService.MsgBinder) service;
                    soundService = msgBinder.getService();
                    Log.d("voice", "MyReadVoiceListPresenter initSoundService soundService:" + soundService);
                    soundService.setOnPlayCallback(new SoundService.OnPlayCallback() {
                        @Override
                        public void onStartPlay(int position) {
                            Log.d("voice", "MyReadVoiceListPresenter soundService onStartPlay position:" + position);
                            EventBus.getDefault().post(new MyReadVoiceStartPlayEvent(selectFragmentPageIndex, position));
                        }

                        @Override
                        public void onPlaying(int position, int i, int i1) {
                            Log.d("voice", "MyReadVoiceListPresenter soundService onPlaying position:" + position);
                        }

                        @Override
                        public void onPausePlay(int position) {
                            EventBus.getDefault().post(new MyReadVoicePauseEvent(selectFragmentPageIndex, position));
                        }

                        // Completion posts the same pause event, so receivers cannot tell a
                        // finished voice from a paused one.
                        @Override
                        public void onCompletionPlay(int position) {
                            EventBus.getDefault().post(new MyReadVoicePauseEvent(selectFragmentPageIndex, position));
                        }
                    });
                    if (judge) {
                        // Reads the soundPaths field at connect time, so the list given by the
                        // latest playMyReadVoice call is the one played.
                        soundService.startPlay(startPlay, soundPaths);
                    }
                } else {
                    Log.d("debug", "MyReadVoiceListPresenter iBinder is null");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d("voice", "MyReadVoiceListPresenter onServiceDisconnected componentName:" + name);
            }
        };
        Intent intent = new Intent(context, SoundService.class);
        intent.putStringArrayListExtra("sound_path_list", soundPaths);
        intent.putExtra("sound_status", 0);
        intent.putExtra("sound_play_mode", 1);
        // The new binding is made before the previous one is released, so with BIND_AUTO_CREATE
        // the service keeps a binding during the swap and is not torn down in between.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (previousConnection != null) {
            context.unbindService(previousConnection);
        }
    }

    /**
     * Releases the player, then unbinds. Clearing serviceConnection keeps a second call from
     * unbinding the same connection again.
     */
    public void unBindService(Context context) {
        Log.d("debug", "MyReadVoiceListPagerFragmentPresenter unBindService");
        if (soundService != null) {
            soundService.releasePlay();
        }
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * soundService is cleared before unBindService runs, so the player is released once here and
     * unBindService only unbinds.
     */
    public void onDestroyView() {
        if (soundService != null) {
            soundService.releasePlay();
            soundService = null;
        }
        unBindService(context);
        if (view != null) {
            view = null;
        }

    }
}
