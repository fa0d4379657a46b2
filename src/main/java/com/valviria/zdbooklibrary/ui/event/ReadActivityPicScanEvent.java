package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: picUrl. Its subscribers read the public fields.
 */
public class ReadActivityPicScanEvent {
    public String picUrl;

    public ReadActivityPicScanEvent(String picUrl) {
        this.picUrl = picUrl;
    }
}
