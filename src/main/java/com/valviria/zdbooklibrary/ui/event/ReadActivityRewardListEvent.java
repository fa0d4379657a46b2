package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: activityId, activityDesc. Its subscribers read the public fields.
 */
public class ReadActivityRewardListEvent {
    public int activityId;
    public String activityDesc;

    public ReadActivityRewardListEvent(int activityId, String activityDesc) {
        this.activityId = activityId;
        this.activityDesc = activityDesc;
    }
}
