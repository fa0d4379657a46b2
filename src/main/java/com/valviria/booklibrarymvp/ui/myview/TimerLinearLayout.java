/*
 * Holds a remaining-seconds count shown in one TextView. A main-thread Runnable lowers it by one
 * and reposts itself every second until it reaches zero. beginRun posts the first tick; stopRun
 * and detaching remove it.
 */
package com.valviria.booklibrarymvp.ui.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A countdown: "d天 hh时 mm分 ss秒", counting down once a second after beginRun() until zero.
 */
public class TimerLinearLayout extends LinearLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView timeView;
    private long remainSeconds;
    /**
     * Stops beginRun from posting the tick twice, which would count down two seconds per second.
     */
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remainSeconds > 0) {
                remainSeconds--;
                show();
                // Reposted only while time remains. At zero the loop ends and running is cleared,
                // so beginRun can start again after setTime.
                handler.postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    public TimerLinearLayout(Context context) {
        this(context, null);
    }

    public TimerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        timeView = new TextView(context);
        addView(timeView);
    }

    public void setTime(int day, int hour, int mins, int seconds) {
        // 1 day, 2 h, 3 min, 4 s gives ((24 + 2) * 60 + 3) * 60 + 4 = 93784 seconds; the 24L keeps
        // the sum in long.
        remainSeconds = ((day * 24L + hour) * 60 + mins) * 60 + seconds;
        show();
    }

    public void beginRun() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void stopRun() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void show() {
        long s = remainSeconds;
        timeView.setText(String.format(java.util.Locale.CHINA, "%d天 %02d时 %02d分 %02d秒",
                s / 86400, (s / 3600) % 24, (s / 60) % 60, s % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRun();
        super.onDetachedFromWindow();
    }
}
