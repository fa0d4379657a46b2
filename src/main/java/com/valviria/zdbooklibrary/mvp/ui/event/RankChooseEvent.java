/*
 * Carries a chosen rank type and time type; the constructor takes rankType first, then timeType.
 */
package com.valviria.zdbooklibrary.mvp.ui.event;

public class RankChooseEvent {

    public int timeType;
    public int rankType;

    public RankChooseEvent(int rankType, int timeType) {
        this.rankType = rankType;
        this.timeType = timeType;
    }

}
