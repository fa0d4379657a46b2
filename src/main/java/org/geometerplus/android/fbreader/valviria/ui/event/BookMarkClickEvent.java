package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * EventBus event: the list row at this position was tapped (BookMarkClickEvent).
 */
public class BookMarkClickEvent {
    public final int position;

    public BookMarkClickEvent(int position) {
        this.position = position;
    }
}
