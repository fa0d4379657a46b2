package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class OpenBookByBookContentsEvent {
    public int position;

    public OpenBookByBookContentsEvent(int position) {
        this.position = position;
    }
}
