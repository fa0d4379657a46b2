package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * EventBus event without data. Its subscribers read the public fields.
 */
public class BookThoughtReplyRefreshEvent {
    public BookThoughtReplyRefreshEvent() {
    }
}
