/*
 * Carries a position, a list of MyReadVoice items and a page index to subscribers.
 */
package com.valviria.zdbooklibrary.ui.event;

import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import java.util.List;

/**
 * EventBus event: position, myReadVoiceList, fragmentPageIndex. Its subscribers read the public fields.
 */
public class StartVoiceDetailFragmentEvent {
    public int position;
    public List<MyReadVoiceList.MyReadVoice> myReadVoiceList;
    public int fragmentPageIndex;

    public StartVoiceDetailFragmentEvent(int position, List<MyReadVoiceList.MyReadVoice> myReadVoiceList, int fragmentPageIndex) {
        this.position = position;
        // The list is stored as passed, so later changes by the sender show through to
        // subscribers.
        this.myReadVoiceList = myReadVoiceList;
        this.fragmentPageIndex = fragmentPageIndex;
    }
}
