/*
 * Popup panel holding a close button for speech mode. setPanelInfo must come first, with the
 * activity and the root layout. runNavigation then asks the application to show this popup, and
 * show_ inflates the panel once per activity and makes it visible. The close button hides the
 * panel and leaves speech mode. removeWindow detaches the panel when its activity goes away.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.R;

public class ReadCloseMenuPopup extends ZLApplication.PopupPanel {
    public final static String ID = "ReadCloseMenuPopup";
    private final FBReaderApp myFBReader;
    private volatile FBReader myActivity;
    private volatile RelativeLayout myRoot;
    /**
     * Inflated panel, or null before the first show_ or after removeWindow.
     */
    private volatile ReadMenuWindow myWindow;
    /**
     * Start cursor captured on the first runNavigation and kept afterwards.
     */
    private ZLTextWordCursor myStartPosition;
    private volatile boolean myIsInProgress;

    public ReadCloseMenuPopup(FBReaderApp fbReader) {
        super(fbReader);
        myFBReader = fbReader;
    }

    public void setPanelInfo(FBReader activity, RelativeLayout root) {
        myActivity = activity;
        myRoot = root;
    }

    public void runNavigation() {
        // Acts only when the panel is absent or GONE, so repeated calls while it shows do nothing.
        // The start cursor is built only the first time.
        if (myWindow == null || myWindow.getVisibility() == View.GONE) {
            myIsInProgress = false;
            if (myStartPosition == null) {
                myStartPosition = new ZLTextWordCursor(myFBReader.getTextView().getStartCursor());
            }
            Application.showPopup(ReadCloseMenuPopup.ID);
        }
    }

    @Override
    protected void show_() {
        // Without setPanelInfo, myActivity is null, no panel is created, and show_ does nothing.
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
        // Reuses the panel if it was inflated for this same activity; otherwise a new one is
        // inflated into root.
        if (myWindow != null && activity == myWindow.getContext()) {
            return;
        }

        activity.getLayoutInflater().inflate(R.layout.popup_window_read_close, root);
        // The cast requires the view with id read_menu_panel in the inflated layout to be a
        // ReadMenuWindow.
        myWindow = (ReadMenuWindow) root.findViewById(R.id.read_menu_panel);

        ImageView closeReadBtn = (ImageView) root.findViewById(R.id.close_read_iv);
        closeReadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide_ only posts GONE to the panel. exitSpeechMode is skipped when no activity
                // has been set.
                hide_();
                if (myActivity != null) {
                    myActivity.exitSpeechMode();
                }
            }
        });
    }

    final void removeWindow(Activity activity) {
        // Acts only for the activity that owns the panel. Clearing myWindow makes the next show_
        // inflate a new panel.
        if (myWindow != null && activity == myWindow.getContext()) {
            ViewGroup parent = (ViewGroup) myWindow.getParent();
            myWindow.hide();
            parent.removeView(myWindow);
            myWindow = null;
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
