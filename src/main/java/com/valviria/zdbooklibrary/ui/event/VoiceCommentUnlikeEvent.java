package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: childItemPosition. Its subscribers read the public fields.
 */
public class VoiceCommentUnlikeEvent {
    public int childItemPosition;

    public VoiceCommentUnlikeEvent(int childItemPosition) {
        this.childItemPosition = childItemPosition;
    }
}
