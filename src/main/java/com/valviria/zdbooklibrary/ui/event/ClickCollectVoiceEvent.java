package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: productId, hasCollect. Its subscribers read the public fields.
 */
public class ClickCollectVoiceEvent {
    public long productId;
    public int hasCollect;

    public ClickCollectVoiceEvent(long productId, int hasCollect) {
        this.productId = productId;
        this.hasCollect = hasCollect;
    }
}
