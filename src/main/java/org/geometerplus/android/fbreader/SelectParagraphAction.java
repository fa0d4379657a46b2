/*
 * Passes a paragraph index to the reader activity's speechBookByParagraphIndex when the action
 * runs.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * 选择段落的Action
 */
public class SelectParagraphAction extends FBAndroidAction {
    private int paragraphIndex = 0;
    public SelectParagraphAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        if (params.length > 0) {
            // The first argument must be an Integer, or the cast throws; with no arguments nothing
            // happens and the last index is kept.
            paragraphIndex = (Integer) params[0];
            BaseActivity.speechBookByParagraphIndex(paragraphIndex);
        }
    }
}
