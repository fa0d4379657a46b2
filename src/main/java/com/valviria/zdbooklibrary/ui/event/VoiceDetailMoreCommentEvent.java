package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: productId. Its subscribers read the public fields.
 */
public class VoiceDetailMoreCommentEvent {
    public long productId;

    public VoiceDetailMoreCommentEvent(long productId) {
        this.productId = productId;
    }
}
