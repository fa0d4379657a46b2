package org.geometerplus.android.fbreader.zhidu.ui.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class BookThoughtDeleteEvent {
    public int position;

    public BookThoughtDeleteEvent(int position) {
        this.position = position;
    }
}
