/*
 * Carries a position and an optional type, header image URL and nick name; each constructor fills
 * a different subset, and unset fields stay at their defaults.
 */
package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position, type, headerUrl, nickName. Its subscribers read the public fields.
 */
public class MeEvent {
    public int position;
    public String type;
    public String headerUrl;
    public String nickName;

    /**
     * type is set to an empty string here, so this constructor never leaves it null.
     */
    public MeEvent(int position) {
        this.position = position;
        this.type = "";
    }

    /**
     * headerUrl and nickName stay null with this constructor.
     */
    public MeEvent(String type, int position) {
        this.type = type;
        this.position = position;
    }

    public MeEvent(String type, int position, String headerUrl, String nickName) {
        this.type = type;
        this.position = position;
        this.headerUrl = headerUrl;
        this.nickName = nickName;
    }
}
