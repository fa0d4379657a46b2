package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * EventBus event: the thought with this server id was deleted, so its marks leave the text.
 */
public class DeleteBookThoughtEventSuccess {
    public long bookThoughtId;

    public DeleteBookThoughtEventSuccess(long bookThoughtId) {
        this.bookThoughtId = bookThoughtId;
    }
}
