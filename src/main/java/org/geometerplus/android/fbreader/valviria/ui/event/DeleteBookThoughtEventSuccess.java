package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * EventBus event: serverThoughtId. Its subscribers read the public fields.
 */
public class DeleteBookThoughtEventSuccess {
    public long serverThoughtId;

    public DeleteBookThoughtEventSuccess(long serverThoughtId) {
        this.serverThoughtId = serverThoughtId;
    }
}
