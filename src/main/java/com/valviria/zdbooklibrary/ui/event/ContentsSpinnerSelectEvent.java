package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: fragmentPageCount, index. Its subscribers read the public fields.
 */
public class ContentsSpinnerSelectEvent {
    public int fragmentPageCount;
    public int index;

    public ContentsSpinnerSelectEvent(int fragmentPageCount, int index) {
        this.fragmentPageCount = fragmentPageCount;
        this.index = index;
    }
}
