package org.geometerplus.android.fbreader.valviria.ui.event;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * EventBus event: a screen asks the activity's fragment stack to start this fragment.
 */
public class StartFragmentEvent {
    public final ISupportFragment fragment;

    public StartFragmentEvent(ISupportFragment fragment) {
        this.fragment = fragment;
    }
}
