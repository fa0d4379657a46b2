/*
 * Carries the user id, user name and page index, plus an optional HisId that only the
 * four-argument constructor sets.
 */
package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: userId, userName, fragmentPageIndex, HisId. Its subscribers read the public fields.
 */
public class PersonalHomePageVoiceMoreEvent {
    public int userId;
    public String userName;
    public int fragmentPageIndex;
    public int HisId;

    /**
     * HisId stays 0 here, so subscribers cannot tell a missing HisId from one that is 0.
     */
    public PersonalHomePageVoiceMoreEvent(int userId, String userName, int fragmentPageIndex) {
        this.userId = userId;
        this.userName = userName;
        this.fragmentPageIndex = fragmentPageIndex;
    }

    public PersonalHomePageVoiceMoreEvent(int userId, String userName, int fragmentPageIndex, int HisId) {
        this.userId = userId;
        this.userName = userName;
        this.fragmentPageIndex = fragmentPageIndex;
        this.HisId = HisId;
    }
}
