package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek speech synthesis (a speech service, not rebuilt): it "speaks" a text by
 * taking the time that reading it aloud at the set speed needs (speed 0..100; at 50, five
 * characters a second), reporting its progress each second and its end to the listener on the
 * main thread. It plays no sound.
 */
public class SpeechSynthesizer {
    public static final String SPEED = "speed";
    public static final String VOICE_NAME = "voice_name";

    private static SpeechSynthesizer ourSynthesizer;

    private final Handler myHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> myParameters = new HashMap<String, String>();
    private String myText;
    private SynthesizerListener myListener;
    private long myElapsed;

    public static SpeechSynthesizer createSynthesizer(Context context) {
        if (ourSynthesizer == null) {
            ourSynthesizer = new SpeechSynthesizer();
        }
        return ourSynthesizer;
    }

    public void setParameter(String key, String value) {
        myParameters.put(key, value);
    }

    public String getParameter(String key) {
        return myParameters.get(key);
    }

    public void startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        myText = text;
        myListener = listener;
        myElapsed = 0;
        listener.onSpeakBegin();
        myHandler.postDelayed(myTick, Math.min(1000, duration()));
    }

    public void stopSpeaking() {
        myHandler.removeCallbacks(myTick);
        myText = null;
        myListener = null;
    }

    public boolean isSpeaking() {
        return myText != null;
    }

    /** The text being spoken, null when silent. */
    public String getSpeakingText() {
        return myText;
    }

    /** Milliseconds the text takes: 200 a character at speed 50, twice as fast at 100. */
    private long duration() {
        int speed = 50;
        try {
            speed = Integer.parseInt(myParameters.get(SPEED));
        } catch (NumberFormatException e) {
            // the normal pace
        }
        return Math.max(1, myText.length()) * 10000L / (Math.max(0, Math.min(100, speed)) + 50);
    }

    private final Runnable myTick = new Runnable() {
        public void run() {
            final SynthesizerListener listener = myListener;
            if (listener == null) {
                return;
            }
            final long total = duration();
            myElapsed = Math.min(total, myElapsed + 1000);
            final int end = (int) (myText.length() * myElapsed / total);
            listener.onSpeakProgress((int) (myElapsed * 100 / total), 0, end);
            if (myElapsed >= total) {
                myText = null;
                myListener = null;
                listener.onCompleted(null);
            } else {
                myHandler.postDelayed(this, Math.min(1000, total - myElapsed));
            }
        }
    };
}
