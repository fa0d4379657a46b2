package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position, fragmentPageIndex. Its subscribers read the public fields.
 */
public class VoiceDetailPagePlayItemEvent {
    public int position;
    public int fragmentPageIndex;

    public VoiceDetailPagePlayItemEvent(int position, int fragmentPageIndex) {
        this.position = position;
        this.fragmentPageIndex = fragmentPageIndex;
    }
}
