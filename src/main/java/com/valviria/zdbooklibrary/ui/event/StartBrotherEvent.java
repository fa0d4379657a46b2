package com.valviria.zdbooklibrary.ui.event;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * EventBus event: targetFragment. Its subscribers read the public fields.
 */
public class StartBrotherEvent {
    public SupportFragment targetFragment;

    public StartBrotherEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
