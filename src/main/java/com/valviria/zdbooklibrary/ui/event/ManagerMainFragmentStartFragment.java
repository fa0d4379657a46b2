package com.valviria.zdbooklibrary.ui.event;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * EventBus event: fragment. Its subscribers read the public fields.
 */
public class ManagerMainFragmentStartFragment {
    public SupportFragment fragment;

    public ManagerMainFragmentStartFragment(SupportFragment fragment) {
        this.fragment = fragment;
    }
}
