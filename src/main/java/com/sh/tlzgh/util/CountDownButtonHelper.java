package com.sh.tlzgh.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Count-down on a "get code" button: while running the view is disabled and shows the seconds
 * left; at the end it shows the default text again and the finish listener is called.
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final int totalSeconds;
    private final int stepSeconds;
    private TextView view;
    private String defaultString = "";
    private OnFinishListener onFinishListener;
    private CountDownTimer timer;

    public CountDownButtonHelper(int totalSeconds, int stepSeconds) {
        this.totalSeconds = totalSeconds;
        this.stepSeconds = stepSeconds <= 0 ? 1 : stepSeconds;
    }

    public void setView(TextView view) {
        this.view = view;
    }

    public void setDefaultString(String defaultString) {
        this.defaultString = defaultString;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void start() {
        cancelTimer();
        if (view != null) {
            view.setEnabled(false);
            view.setText(secondsText(totalSeconds));
        }
        // The extra 50 ms lets the last tick arrive before onFinish.
        timer = new CountDownTimer(totalSeconds * 1000L + 50, stepSeconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view != null) {
                    view.setText(secondsText((int) (millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                if (view != null) {
                    view.setEnabled(true);
                    view.setText(defaultString);
                }
                if (onFinishListener != null) {
                    onFinishListener.finish();
                }
            }
        };
        timer.start();
    }

    /**
     * Stops a running count-down without calling the finish listener (screen closing).
     */
    public void destroy() {
        cancelTimer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static String secondsText(int seconds) {
        return String.format(Locale.getDefault(), "%ds后可重新发送", seconds);
    }
}
