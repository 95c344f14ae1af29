/*
 * Holds a product id with its price and count; both numbers are doubles, so a count may be
 * fractional and sums of prices can carry rounding error.
 */
package com.brivovel.community.vo;

public class Detail {
    private int prodId;//商品id
    private double val;//价格
    private double count;//个数

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public double getVal() {
        return val;
    }

    public void setVal(double val) {
        this.val = val;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }
}
