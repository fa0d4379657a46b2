package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * EventBus event: fragmentPageCount. Its subscribers read the public fields.
 */
public class WriteCommentFragmentSuccessEvent {
    public int fragmentPageCount;

    public WriteCommentFragmentSuccessEvent(int fragmentPageCount) {
        this.fragmentPageCount = fragmentPageCount;
    }
}
