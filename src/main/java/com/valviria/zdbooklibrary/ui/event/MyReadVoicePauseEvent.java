package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: which, position. Its subscribers read the public fields.
 */
public class MyReadVoicePauseEvent {
    public int which;
    public int position;

    public MyReadVoicePauseEvent(int which, int position) {
        this.which = which;
        this.position = position;
    }
}
