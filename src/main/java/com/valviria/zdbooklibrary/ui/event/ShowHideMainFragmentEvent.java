package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class ShowHideMainFragmentEvent {
    public int position;

    public ShowHideMainFragmentEvent(int position) {
        this.position = position;
    }
}
