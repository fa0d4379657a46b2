package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: fragmentPageIndex. Its subscribers read the public fields.
 */
public class VoiceDetailNextPlayEvent {
    public int fragmentPageIndex;

    public VoiceDetailNextPlayEvent(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }
}
