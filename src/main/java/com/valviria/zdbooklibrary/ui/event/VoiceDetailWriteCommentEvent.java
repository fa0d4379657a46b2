package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: productId, replyMode. Its subscribers read the public fields.
 */
public class VoiceDetailWriteCommentEvent {
    public long productId;
    public boolean replyMode;

    public VoiceDetailWriteCommentEvent(long productId, boolean replyMode) {
        this.productId = productId;
        this.replyMode = replyMode;
    }
}
