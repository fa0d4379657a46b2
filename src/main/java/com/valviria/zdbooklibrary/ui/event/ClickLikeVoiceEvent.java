package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: productId, hasLiked. Its subscribers read the public fields.
 */
public class ClickLikeVoiceEvent {
    public long productId;
    public int hasLiked;

    public ClickLikeVoiceEvent(long productId, int hasLiked) {
        this.productId = productId;
        this.hasLiked = hasLiked;
    }
}
