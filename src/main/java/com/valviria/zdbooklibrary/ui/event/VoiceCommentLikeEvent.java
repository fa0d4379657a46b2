package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: childItemPosition. Its subscribers read the public fields.
 */
public class VoiceCommentLikeEvent {
    public int childItemPosition;

    public VoiceCommentLikeEvent(int childItemPosition) {
        this.childItemPosition = childItemPosition;
    }
}
