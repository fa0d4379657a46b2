package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * EventBus event: position, and the thought type of the list it came from (0 unless set). Its
 * subscribers read the public fields.
 */
public class BookThoughtDeleteEvent {
    public int position;
    public int thoughtType;

    public BookThoughtDeleteEvent(int position) {
        this.position = position;
    }
}
