package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * EventBus event: the list row at this position was tapped (BookNoteClickEvent).
 */
public class BookNoteClickEvent {
    public final int position;

    public BookNoteClickEvent(int position) {
        this.position = position;
    }
}
