/*
 * Speech-mode menu popup with two stepped seekbars. One picks a speaking speed. The other sets a
 * sleep timer that leaves speech mode after 15 to 60 minutes. It needs setPanelInfo before
 * runNavigation, inflates its panel once per activity in show_, and detaches it in removeWindow.
 * The seekbar callbacks, the Timer thread and a main-thread runnable share time and timer; a task
 * from an older timer is recognised by comparing timer with the instance it was made for. Values
 * saved through Util decide where each seekbar starts.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.geometerplus.android.fbreader.valviria.ui.activity.XFReaderListActivity;
import org.geometerplus.android.fbreader.zhidu.ui.view.CustomSeekbar;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.R;

public class ReadMenuPopup extends ZLApplication.PopupPanel {
    public final static String ID = "ReadMenuPopup";
    /**
     * Speed values saved through Util; index i matches speedsTitle[i] and the seekbar position.
     */
    private String[] speeds = {"20", "40", "60", "80", "100"};
    private String[] speedsTitle = {"最慢", "较慢", "正常", "较快", "最快"};
    /**
     * Timer titles; index 0 turns the timer off, and the others are minutes parsed with
     * Integer.valueOf.
     */
    private String[] timeTitle = {"关", "15", "30", "45", "60"};
    /**
     * Minutes left. responseOnTouch2 sets it and the Timer thread decrements it.
     */
    private int time;
    /**
     * Current sleep timer, or null when none runs.
     */
    private Timer timer;
    private final FBReaderApp myFBReader;
    private List<String> speedSections = new ArrayList<>();
    private List<String> timerSections = new ArrayList<>();
    private volatile FBReader myActivity;
    private volatile RelativeLayout myRoot;
    private volatile ReadMenuWindow myWindow;
    private ZLTextWordCursor myStartPosition;
    private volatile boolean myIsInProgress;
    /**
     * Speed callback: progress indexes speeds, so it must be 0..4. The chosen value is saved, then
     * speechBook(false) is called.
     */
    private FBReader.ResponseOnTouch responseOnTouch = new FBReader.ResponseOnTouch() {
        @Override
        public void onTouchResponse(int progress) {
            Util.setXFSpeechSpeed(myActivity, speeds[progress]);
            myActivity.speechBook(false);
        }
    };
    /**
     * Timer callback: each pick cancels any running timer before starting another, so at most one
     * countdown is active.
     */
    private FBReader.ResponseOnTouch responseOnTouch2 = new FBReader.ResponseOnTouch() {
        @Override
        public void onTouchResponse(int progress) {
            if (timeTitle[progress].equals("关")) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
            } else {
                // time counts down once a minute, starting 1 min after scheduling. With 15 the
                // stop runs on the 15th tick, when time reaches 0.
                time = Integer.valueOf(timeTitle[progress]);
                Util.setXFSpeechTimer(myActivity, time);
                if (timer != null) {
                    timer.cancel();
                }
                // A cancelled Timer accepts no new tasks, so a new one is made. It must be
                // assigned before newTimerTask, which captures timer as owner.
                timer = new Timer();
                timer.schedule(newTimerTask(), 60 * 1000, 60 * 1000);
            }
        }
    };
    /**
     * Builds a countdown task tied to the current timer; call it only after timer is assigned,
     * because owner is read when the task is created.
     */
    private TimerTask newTimerTask() {
        final Timer owner = timer;
        return new TimerTask() {
        @Override
        public void run() {
            time--;
            // Once time reaches 0 the UI work is posted to the main thread, because the views and
            // the activity are touched there.
            if (time <= 0) {
                //更新主线程的UI
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A later pick replaces timer and "off" sets it to null, so a runnable
                        // from an older timer sees timer != owner and does nothing. This also
                        // drops any extra posts after the first one has run.
                        if (timer != owner) {
                            return;
                        }
                        // Saving 0 makes the next createPanel start the timer bar at index 0
                        // (off), because "0" matches no title.
                        Util.setXFSpeechTimer(myActivity, 0);
                        myActivity.exitSpeechMode();
                        hide_();
                        timer.cancel();
                        timer = null;
                    }
                });
            }
        }
        };
    }

    public ReadMenuPopup(FBReaderApp fbReader) {
        super(fbReader);
        myFBReader = fbReader;
    }

    public void setPanelInfo(FBReader activity, RelativeLayout root) {
        myActivity = activity;
        myRoot = root;
    }

    public void runNavigation() {
        // Acts only when the panel is absent or GONE. The start cursor is built only on the first
        // call.
        if (myWindow == null || myWindow.getVisibility() == View.GONE) {
            myIsInProgress = false;
            if (myStartPosition == null) {
                myStartPosition = new ZLTextWordCursor(myFBReader.getTextView().getStartCursor());
            }
            Application.showPopup(ReadMenuPopup.ID);
        }
    }

    @Override
    protected void show_() {
        // Without setPanelInfo, no panel is created and show_ does nothing.
        if (myActivity != null) {
            createPanel(myActivity, myRoot);
        }
        if (myWindow != null) {
            myWindow.show();
            setupNavigation();
        }
    }

    @Override
    protected void hide_() {
        if (myWindow != null) {
            myWindow.hide();
        }
    }

    @Override
    protected void update() {
        if (!myIsInProgress && myWindow != null) {
            setupNavigation();
        }
    }

    private void createPanel(FBReader activity, RelativeLayout root) {
        // Same activity means the panel and its listeners already exist; a new activity gets a
        // fresh inflation.
        if (myWindow != null && activity == myWindow.getContext()) {
            return;
        }

        activity.getLayoutInflater().inflate(R.layout.popup_read_menu, root);
        myWindow = (ReadMenuWindow) root.findViewById(R.id.read_menu_panel);

        TextView cancelReadBook = (TextView) root.findViewById(R.id.cancel_read_book_tv);
        CustomSeekbar cSeekbar = (CustomSeekbar) root.findViewById(R.id.myCustomSeekBar);
        CustomSeekbar cSeekbar2 = (CustomSeekbar) root.findViewById(R.id.myCustomSeekBar2);

        RelativeLayout cloud_voice_rl = (RelativeLayout) root.findViewById(R.id.cloud_voice_rl);

        speedSections = Arrays.asList(speedsTitle);
        cSeekbar.initData(speedSections);
        // Finds the saved speed in speeds; with no match the bar starts at 0. For example, a saved
        // "60" gives index 2.
        int speedIndex = 0;
        for (int i = 0; i < speeds.length; i++) {
            if (Util.getXfSpeechSpeed(myActivity).equals(speeds[i])) {
                speedIndex = i;
                break;
            }
        }
        cSeekbar.setResponseOnTouch(responseOnTouch);
        cSeekbar.setProgress(speedIndex);

        timerSections = Arrays.asList(timeTitle);
        cSeekbar2.initData(timerSections);
        // The saved minutes become a string to compare with the titles: 30 gives "30", index 2; 0
        // or any unlisted value gives index 0.
        String s = Util.getXFSpeechTimer(myActivity) + "";
        int timeIndex = 0;
        for (int i = 0; i < timeTitle.length; i++) {
            if (s.equals(timeTitle[i])) {
                timeIndex = i;
                break;
            }
        }
        cSeekbar2.setProgress(timeIndex);
        cSeekbar2.setResponseOnTouch(responseOnTouch2);

        cloud_voice_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the voice list activity on top of the reader.
                Intent intent = new Intent(myActivity, XFReaderListActivity.class);
                myActivity.startActivity(intent);
            }
        });

        cancelReadBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the menu, then leaves speech mode if an activity was set; the sleep timer
                // is left as it is.
                hide_();
                if (myActivity != null) {
                    myActivity.exitSpeechMode();
                }
            }
        });

    }

    final void removeWindow(Activity activity) {
        // Acts only for the owning activity. Cancelling the timer stops further ticks, and a
        // runnable already posted then finds timer null and returns.
        if (myWindow != null && activity == myWindow.getContext()) {
            ViewGroup parent = (ViewGroup) myWindow.getParent();
            myWindow.hide();
            parent.removeView(myWindow);
            myWindow = null;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            myActivity.exitSpeechMode();
        }
    }

    private void setupNavigation() {

    }

    @Override
    public String getId() {
        return ID;
    }

}
