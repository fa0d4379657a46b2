package com.sh.tlzgh.data;

import com.google.gson.annotations.SerializedName;

/**
 * One AED point of the map list (GetMapList): an AED record with the same JSON keys as
 * {@link QueryAedInfo.DataBean} (coordinates as text), plus the device's synced status.
 */
public class ServiceItemInfo extends QueryAedInfo.DataBean {

    /**
     * 1 = the device is usable.
     */
    @SerializedName("SynIsStatus")
    private Integer synIsStatus;

    public Integer getSynIsStatus() {
        return synIsStatus;
    }
}
