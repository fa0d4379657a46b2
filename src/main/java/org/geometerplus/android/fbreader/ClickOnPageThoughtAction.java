/*
 * Action that reads a thought number and an open flag from its two Integer parameters and hands
 * them, with the fixed codes 3 and 1, to the activity.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ClickOnPageThoughtAction extends FBAndroidAction {

    ClickOnPageThoughtAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        // params must hold two Integers in this order; fewer throws ArrayIndexOutOfBoundsException
        // and any other type throws ClassCastException.
        int thoughtNum = (Integer) params[0];
        int isOpen = (Integer) params[1];
        BaseActivity.startBookAddedActivity(3, 1, thoughtNum, isOpen);
    }
}
