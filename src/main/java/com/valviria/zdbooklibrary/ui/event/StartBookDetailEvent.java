package com.valviria.zdbooklibrary.ui.event;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * EventBus event: targetFragment. Its subscribers read the public fields.
 */
public class StartBookDetailEvent {
    public SupportFragment targetFragment;

    public StartBookDetailEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
