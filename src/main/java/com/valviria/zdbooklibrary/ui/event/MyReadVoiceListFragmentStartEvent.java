package com.valviria.zdbooklibrary.ui.event;

import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;

/**
 * EventBus event: userId, position, myReadVoiceList. Its subscribers read the public fields.
 */
public class MyReadVoiceListFragmentStartEvent {
    public int userId;
    public int position;
    public MyReadVoiceList myReadVoiceList;

    public MyReadVoiceListFragmentStartEvent(int userId, int position, MyReadVoiceList myReadVoiceList) {
        this.userId = userId;
        this.position = position;
        this.myReadVoiceList = myReadVoiceList;
    }
}
