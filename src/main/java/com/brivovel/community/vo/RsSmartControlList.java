/*
 * Response wrapper that gives BaseModel a data list of SmartControl items; the list is null until
 * setData runs.
 */
package com.brivovel.community.vo;

import java.util.List;

public class RsSmartControlList extends BaseModel {
    private List<SmartControl> data;

    public List<SmartControl> getData() {
        return data;
    }

    public void setData(List<SmartControl> data) {
        this.data = data;
    }
}
