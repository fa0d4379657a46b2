package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * EventBus event: the note of the list row at this position is to be deleted.
 */
public class DeleteBookNoteEvent {
    public final int position;

    public DeleteBookNoteEvent(int position) {
        this.position = position;
    }
}
