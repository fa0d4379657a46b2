package com.valviria.booklibrarymvp.event;

/**
 * EventBus event: userId, userName, fragmentPageIndex. Its subscribers read the public fields.
 */
public class EnterUserHomePageEvent {
    public int userId;
    public String userName;
    public int fragmentPageIndex;

    public EnterUserHomePageEvent(int userId, String userName, int fragmentPageIndex) {
        this.userId = userId;
        this.userName = userName;
        this.fragmentPageIndex = fragmentPageIndex;
    }
}
