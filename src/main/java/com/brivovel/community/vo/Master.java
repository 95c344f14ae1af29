/*
 * The head of an order request, filled only through setters. It has no getters, so its values are
 * read only when something accesses the fields directly, such as the JSON conversion of the
 * enclosing OrderRequest. It holds customer, shop, item count, money total as a double, operation
 * type, platform, payment type, order number and state.
 */
package com.brivovel.community.vo;

/**
 * Head of an OrderRequest: customer, shop, totals and payment.
 */
public class Master {
    private String address;
    private int customId;
    private String customName;
    private String customPhone;
    private String remarks;
    private int shopId;
    private int totalNum;
    private double totalVal;
    /**
     * Field names keep their mixed casing (OPERTYPE, ORDERNO, STATE beside camelCase names). A
     * serializer that reads field names would send them exactly as written, so renaming one
     * changes the request.
     */
    private int OPERTYPE;
    private int platForm;
    private String payType;
    private String ORDERNO;
    private String STATE;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomPhone(String customPhone) {
        this.customPhone = customPhone;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalVal(double totalVal) {
        this.totalVal = totalVal;
    }

    public void setOPERTYPE(int OPERTYPE) {
        this.OPERTYPE = OPERTYPE;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setORDERNO(String ORDERNO) {
        this.ORDERNO = ORDERNO;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }
}
