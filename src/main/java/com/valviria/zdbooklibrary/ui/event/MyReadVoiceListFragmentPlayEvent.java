package com.valviria.zdbooklibrary.ui.event;

import java.util.ArrayList;

/**
 * EventBus event: position, soundList. Its subscribers read the public fields.
 */
public class MyReadVoiceListFragmentPlayEvent {
    public int position;
    public ArrayList<String> soundList;

    public MyReadVoiceListFragmentPlayEvent(int position, ArrayList<String> soundList) {
        this.position = position;
        this.soundList = soundList;
    }
}
