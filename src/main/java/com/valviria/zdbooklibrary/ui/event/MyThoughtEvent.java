package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class MyThoughtEvent {
    public int position;

    public MyThoughtEvent(int position) {
        this.position = position;
    }
}
