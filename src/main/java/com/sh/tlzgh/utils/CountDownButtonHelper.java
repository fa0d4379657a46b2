package com.sh.tlzgh.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts a button down after a code was sent: it is disabled and shows the seconds left
 * (after the given text), then gets its own text back, is enabled again and tells the listener.
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final Button button;
    private final String text;
    private final CountDownTimer timer;
    private CharSequence originalText;
    private OnFinishListener listener;

    public CountDownButtonHelper(Button button, String text, int max, int interval) {
        this.button = button;
        this.text = text == null ? "" : text;
        this.timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownButtonHelper.this.button.setText(
                        CountDownButtonHelper.this.text + ((millisUntilFinished + 999) / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                CountDownButtonHelper.this.button.setEnabled(true);
                CountDownButtonHelper.this.button.setText(originalText);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        originalText = button.getText();
        button.setEnabled(false);
        timer.start();
    }
}
