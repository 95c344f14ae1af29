/*
 * Response wrapper that gives BaseModel a data list of SmartIR items, stored and returned as
 * given.
 */
package com.brivovel.community.vo;

import java.util.List;

public class RsSmartIRList extends BaseModel {

    private List<SmartIR> data;

    public List<SmartIR> getData() {
        return data;
    }

    public void setData(List<SmartIR> data) {
        this.data = data;
    }

}
