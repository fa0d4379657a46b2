/*
 * Ignores its parameters and posts one syncpageThought call to the activity's main thread, so the
 * action can be run from a non-UI thread.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * Syncs the page thoughts on the UI thread.
 */
public class PageCursorAction extends FBAndroidAction {
	PageCursorAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object ... params) {
		BaseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaseActivity.syncpageThought();
			}
		});
	}

}
