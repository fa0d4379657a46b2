package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: userId, userName, fragmentPageIndex. Its subscribers read the public fields.
 */
public class ClickUserHeaderEvent {
    public int userId;
    public String userName;
    public int fragmentPageIndex;

    public ClickUserHeaderEvent(int userId, String userName, int fragmentPageIndex) {
        this.userId = userId;
        this.userName = userName;
        this.fragmentPageIndex = fragmentPageIndex;
    }
}
