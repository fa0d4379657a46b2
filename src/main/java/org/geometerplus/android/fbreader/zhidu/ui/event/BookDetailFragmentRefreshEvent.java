package org.geometerplus.android.fbreader.zhidu.ui.event;

/**
 * EventBus event without data. Its subscribers read the public fields.
 */
public class BookDetailFragmentRefreshEvent {
    public BookDetailFragmentRefreshEvent() {
    }
}
