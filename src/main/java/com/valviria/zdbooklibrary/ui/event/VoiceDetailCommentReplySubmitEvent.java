package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: childItemPosition, content, replyId. Its subscribers read the public fields.
 */
public class VoiceDetailCommentReplySubmitEvent {
    public int childItemPosition;
    public String content;
    public long replyId;

    public VoiceDetailCommentReplySubmitEvent(int childItemPosition, String content, long replyId) {
        this.childItemPosition = childItemPosition;
        this.content = content;
        this.replyId = replyId;
    }
}
