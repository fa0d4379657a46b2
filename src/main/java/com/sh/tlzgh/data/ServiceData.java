package com.sh.tlzgh.data;

import com.sh.tlzgh.data.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of the AED map service's GetMapList: the AED points to draw on the map.
 */
public class ServiceData extends BaseResponse {

    private List<ServiceItemInfo> data;

    public List<ServiceItemInfo> getData() {
        return data;
    }

    public void setData(List<ServiceItemInfo> data) {
        this.data = data;
    }
}
