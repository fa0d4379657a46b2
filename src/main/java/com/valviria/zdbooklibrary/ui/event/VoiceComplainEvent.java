package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position, objectId, objectType. Its subscribers read the public fields.
 */
public class VoiceComplainEvent {
    public int position;
    public long objectId;
    public int objectType;

    public VoiceComplainEvent(int position, long objectId, int objectType) {
        this.position = position;
        this.objectId = objectId;
        this.objectType = objectType;
    }
}
