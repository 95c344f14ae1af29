/*
 * A Serializable, read-only record of one lease listing. Rent, area and layout are kept as
 * strings, not numbers, so any arithmetic or sorting on them needs parsing first.
 */
package com.brivovel.community.vo;

import java.io.Serializable;

/**
 * One lease listing, from appcity/getHouseLease.do: title, rent, area, layout, contact phone and date.
 */
public class HouseLease implements Serializable {
    private int RID;
    private String TITLE;
    private String RENT;
    private String UNITAREA;
    private String HOUSETYPE;
    private String PHONE;
    private String CREDATE;

    public int getRID() {
        return RID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getRENT() {
        return RENT;
    }

    public String getUNITAREA() {
        return UNITAREA;
    }

    public String getHOUSETYPE() {
        return HOUSETYPE;
    }

    public String getPHONE() {
        return PHONE;
    }

    public String getCREDATE() {
        return CREDATE;
    }
}
