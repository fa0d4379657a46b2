package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: childItemPosition, replyId. Its subscribers read the public fields.
 */
public class VoiceDetailCommentReplyEvent {
    public int childItemPosition;
    public long replyId;

    public VoiceDetailCommentReplyEvent(int childItemPosition, long replyId) {
        this.childItemPosition = childItemPosition;
        this.replyId = replyId;
    }
}
