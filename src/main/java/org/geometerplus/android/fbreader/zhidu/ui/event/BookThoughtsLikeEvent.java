package org.geometerplus.android.fbreader.zhidu.ui.event;

/**
 * EventBus event: fragmentPageCount, thoughtId, likeType, objectType, position. Its subscribers read the public fields.
 */
public class BookThoughtsLikeEvent {
    public int fragmentPageCount;
    public long thoughtId;
    public int likeType;
    public int objectType;
    public int position;

    public BookThoughtsLikeEvent(int fragmentPageCount, long thoughtId, int likeType, int objectType, int position) {
        this.fragmentPageCount = fragmentPageCount;
        this.thoughtId = thoughtId;
        this.likeType = likeType;
        this.objectType = objectType;
        this.position = position;
    }
}
