/*
 * A Serializable record of one saved address: record id, recipient name and mobile, province,
 * city, district, street address and the default flag. It has only getters, so nothing in this
 * class changes a value once the object is filled.
 */
package com.brivovel.community.vo;

import java.io.Serializable;

/**
 * One delivery address of the user; ISDEFAULT "T" marks the default one.
 */
public class AddressList implements Serializable {
    private int RID;
    private String NAME;
    private String MOBILE;
    private String PROVINCE;
    private String CITY;
    private String DISTRICT;
    private String ADDRESS;
    private String ISDEFAULT;

    public int getRID() {
        return RID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public String getPROVINCE() {
        return PROVINCE;
    }

    public String getCITY() {
        return CITY;
    }

    public String getDISTRICT() {
        return DISTRICT;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getISDEFAULT() {
        return ISDEFAULT;
    }
}
