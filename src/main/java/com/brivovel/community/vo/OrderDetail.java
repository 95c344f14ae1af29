package com.brivovel.community.vo;

/**
 * One line of a shop order: product id and name, count and unit price.
 */
public class OrderDetail {
    private String PRODID;
    private String PRODNAME;
    private int COUNT;
    private double VAL;

    public String getPRODID() {
        return PRODID;
    }

    public String getPRODNAME() {
        return PRODNAME;
    }

    public int getCOUNT() {
        return COUNT;
    }

    public double getVAL() {
        return VAL;
    }
}
