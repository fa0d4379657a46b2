package com.sh.tlzgh.old;

import android.view.View;

import com.sh.tlzgh.frame.Ui;

/** Using the old screens as a user does. */
final class Old {
    private Old() {
    }

    /**
     * Taps the view. The old screens' click handlers (xUtils @Event) drop a tap that comes within
     * 300 ms of the last one, which a user's next tap does not.
     */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(320);
        view.performClick();
        Ui.idle(10);
    }
}
