/*
 * Plays a list of audio addresses in order with one MediaPlayer at a time, for a client that binds
 * and gets the service through MsgBinder. The list comes from the bind intent's "sound_path_list"
 * extra or from startPlay; startPlay either resumes a paused item or calls play, which replaces
 * the player and prepares the new source asynchronously. onPrepared starts playback and a
 * main-thread runnable that reports progress each second; on completion the next index plays until
 * the list ends. currentPosition and prepared are shared by all these paths, and releasePlay or
 * onDestroy frees the player.
 */
package org.geometerplus.android.fbreader.zhidu;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays a list of recordings (addresses) one after the other with a MediaPlayer, from the one
 * asked for, for the screen that is bound to it. The screen hears when a recording starts, how
 * far it has got (every second), when it pauses and when it ends.
 */
public class SoundService extends Service {

    /**
     * Every callback receives a list index; onPausePlay is also used when an item fails to load or
     * play.
     */
    public interface OnPlayCallback {
        void onStartPlay(int position);

        /** position, then milliseconds played and the length in milliseconds. */
        void onPlaying(int position, int current, int duration);

        void onPausePlay(int position);

        void onCompletionPlay(int position);
    }

    public class MsgBinder extends Binder {
        public SoundService getService() {
            return SoundService.this;
        }
    }

    private final MsgBinder binder = new MsgBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<String> soundPaths = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private OnPlayCallback onPlayCallback;
    /**
     * -1 means no item has been chosen; pausePlay reports nothing while it holds that value.
     */
    private int currentPosition = -1;
    /**
     * False from the creation of a player until onPrepared; resume, pause and the progress reports
     * skip the player while it is false, since a MediaPlayer not yet prepared is not ready for
     * those calls.
     */
    private boolean prepared;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying() && onPlayCallback != null) {
                onPlayCallback.onPlaying(currentPosition, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            // Reposts itself every second whether or not it reported, so it runs until
            // removeCallbacks stops it in notifyStart, pausePlay, releasePlayer or at the end of
            // the list.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // A bind without the extra keeps the list already held.
        ArrayList<String> paths = intent == null ? null : intent.getStringArrayListExtra("sound_path_list");
        if (paths != null) {
            soundPaths.clear();
            soundPaths.addAll(paths);
        }
        return binder;
    }

    public void setOnPlayCallback(OnPlayCallback onPlayCallback) {
        this.onPlayCallback = onPlayCallback;
    }

    /**
     * Plays the list from position; the same position while it is paused goes on where it
     * stopped.
     */
    public void startPlay(int position, ArrayList<String> paths) {
        // The reference check keeps the service's own list from being cleared before it is copied
        // into itself; null paths keep the current list.
        if (paths != null && paths != soundPaths) {
            soundPaths.clear();
            soundPaths.addAll(paths);
        }
        // An index outside the list is ignored; with an empty list every call returns here.
        if (position < 0 || position >= soundPaths.size()) {
            return;
        }
        // Resumes only when the same item is loaded, prepared and paused; any other index, or an
        // item still preparing, goes through play and starts from the beginning.
        if (position == currentPosition && mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            notifyStart();
            return;
        }
        play(position);
    }

    private void play(final int position) {
        releasePlayer();
        currentPosition = position;
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                notifyStart();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The index is copied before play changes currentPosition. With 3 items, finishing
                // index 1 plays index 2; finishing index 2 only stops the progress reports.
                int finished = currentPosition;
                if (onPlayCallback != null) {
                    onPlayCallback.onCompletionPlay(finished);
                }
                if (finished + 1 < soundPaths.size()) {
                    play(finished + 1);
                } else {
                    handler.removeCallbacks(progress);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Uses the captured position, not currentPosition. Returning true marks the error
                // as handled, so MediaPlayer does not then call the completion listener and the
                // list does not move on.
                Log.e("SoundService", "cannot play " + soundPaths.get(position) + ": " + what + "/" + extra);
                if (onPlayCallback != null) {
                    onPlayCallback.onPausePlay(position);
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(soundPaths.get(position));
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.e("SoundService", "cannot play " + soundPaths.get(position), e);
            if (onPlayCallback != null) {
                onPlayCallback.onPausePlay(position);
            }
        }
    }

    private void notifyStart() {
        if (onPlayCallback != null) {
            onPlayCallback.onStartPlay(currentPosition);
        }
        // Removing before posting keeps a single progress loop when a start is reported again, as
        // on resume.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    public void pausePlay() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progress);
        // Reports a pause even if nothing was playing, as long as an item has been chosen.
        if (onPlayCallback != null && currentPosition >= 0) {
            onPlayCallback.onPausePlay(currentPosition);
        }
    }

    public void releasePlay() {
        releasePlayer();
        currentPosition = -1;
    }

    private void releasePlayer() {
        // Stops the progress loop first so it never queries a released player.
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onDestroy() {
        releasePlay();
        super.onDestroy();
    }
}
