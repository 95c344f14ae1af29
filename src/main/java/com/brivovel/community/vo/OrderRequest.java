package com.brivovel.community.vo;

import java.util.List;

/**
 * An order to pay, sent as JSON in the DATA parameter of the payment.
 */
public class OrderRequest {
    private Master master;
    private List<Detail> detail;

    public Master getMaster() {
        return master;
    }

    public void setMaster(Master master) {
        this.master = master;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }
}
