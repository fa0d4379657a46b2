package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position, and the depth of the detail page it came from. Its
 * subscribers read the public fields.
 */
public class VoiceDetailCommentDeleteEvent {
    public int position;
    public int fragmentPageIndex;

    public VoiceDetailCommentDeleteEvent(int position, int fragmentPageIndex) {
        this.position = position;
        this.fragmentPageIndex = fragmentPageIndex;
    }
}
