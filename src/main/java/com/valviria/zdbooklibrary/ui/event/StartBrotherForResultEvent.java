package com.valviria.zdbooklibrary.ui.event;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * EventBus event: fragment, requestCode. Its subscribers read the public fields.
 */
public class StartBrotherForResultEvent {
    public SupportFragment fragment;
    public int requestCode;

    public StartBrotherForResultEvent(SupportFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }
}
