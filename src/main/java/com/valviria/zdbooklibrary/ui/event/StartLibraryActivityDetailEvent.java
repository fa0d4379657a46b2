package com.valviria.zdbooklibrary.ui.event;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * EventBus event: fragment. Its subscribers read the public fields.
 */
public class StartLibraryActivityDetailEvent {
    public SupportFragment fragment;

    public StartLibraryActivityDetailEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }
}
