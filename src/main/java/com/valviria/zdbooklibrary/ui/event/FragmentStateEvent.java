package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: isPause. Its subscribers read the public fields.
 */
public class FragmentStateEvent {
    public int isPause;

    public FragmentStateEvent(int isPause) {
        this.isPause = isPause;
    }
}
