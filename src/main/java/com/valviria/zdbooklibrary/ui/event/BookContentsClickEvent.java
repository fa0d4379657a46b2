package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: fragmentPageCount, position. Its subscribers read the public fields.
 */
public class BookContentsClickEvent {
    public int fragmentPageCount;
    public int position;

    public BookContentsClickEvent(int fragmentPageCount, int position) {
        this.fragmentPageCount = fragmentPageCount;
        this.position = position;
    }
}
