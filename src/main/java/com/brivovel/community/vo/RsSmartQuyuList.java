/*
 * Response wrapper that gives BaseModel a data list of SmartQuyu items, stored and returned as
 * given.
 */
package com.brivovel.community.vo;

import java.util.List;

public class RsSmartQuyuList extends BaseModel {
    private List<SmartQuyu> data;

    public List<SmartQuyu> getData() {
        return data;
    }

    public void setData(List<SmartQuyu> data) {
        this.data = data;
    }

}
