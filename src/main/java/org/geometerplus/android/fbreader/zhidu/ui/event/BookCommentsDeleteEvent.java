package org.geometerplus.android.fbreader.zhidu.ui.event;

/**
 * EventBus event: position, fragmentPageCount, commentId. Its subscribers read the public fields.
 */
public class BookCommentsDeleteEvent {
    public int position;
    public int fragmentPageCount;
    public int commentId;

    public BookCommentsDeleteEvent(int position) {
        this.position = position;
    }

    public BookCommentsDeleteEvent(int fragmentPageCount, int position, int commentId) {
        this.fragmentPageCount = fragmentPageCount;
        this.position = position;
        this.commentId = commentId;
    }
}
