package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: fragmentPageIndex. Its subscribers read the public fields.
 */
public class VoiceDetailCurrentPlayEvent {
    public int fragmentPageIndex;

    public VoiceDetailCurrentPlayEvent(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }
}
