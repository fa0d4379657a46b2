package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: mFlag. Its subscribers read the public fields.
 */
public class StateLayoutRetryEvent {
    public int mFlag;

    public StateLayoutRetryEvent(int mFlag) {
        this.mFlag = mFlag;
    }
}
