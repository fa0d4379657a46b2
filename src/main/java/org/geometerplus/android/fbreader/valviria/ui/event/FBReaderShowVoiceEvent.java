/*
 * Wraps one int show flag, set once and read through IsShow.
 */
package org.geometerplus.android.fbreader.valviria.ui.event;

public class FBReaderShowVoiceEvent {
	
	private int mShow;
	
	public int IsShow() {
		return mShow;
	}
	
	public FBReaderShowVoiceEvent(int show) {
		mShow = show;
	}
}
