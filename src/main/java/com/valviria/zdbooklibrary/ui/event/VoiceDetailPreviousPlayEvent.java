package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: fragmentPageIndex. Its subscribers read the public fields.
 */
public class VoiceDetailPreviousPlayEvent {
    public int fragmentPageIndex;

    public VoiceDetailPreviousPlayEvent(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }
}
