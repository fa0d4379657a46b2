package com.umeng.socialize;

import android.app.Dialog;

/**
 * Stand-in for the Umeng share SDK (not served): the progress dialog shown while a share is
 * handed over; it is dismissed when the share ends.
 */
public class Config {
    public static Dialog dialog;

    private Config() {
    }
}
