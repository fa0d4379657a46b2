package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: productId. Its subscribers read the public fields.
 */
public class VoiceDetailCommentRefreshEvent {
    public long productId;

    public VoiceDetailCommentRefreshEvent(long productId) {
        this.productId = productId;
    }
}
