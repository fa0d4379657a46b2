package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: productId, and the depth of the detail page it came from. Its
 * subscribers read the public fields.
 */
public class VoiceDetailMoreCommentEvent {
    public long productId;
    public int fragmentPageIndex;

    public VoiceDetailMoreCommentEvent(long productId, int fragmentPageIndex) {
        this.productId = productId;
        this.fragmentPageIndex = fragmentPageIndex;
    }
}
