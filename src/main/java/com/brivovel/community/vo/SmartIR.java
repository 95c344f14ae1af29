package com.brivovel.community.vo;

/**
 * One infrared transponder, from appIndoorUnit/getIR.do. UID is the CELLID its devices are listed by.
 */
public class SmartIR {
    private String UID;
    private String DEVICENAME;

    public String getUID() {
        return UID;
    }

    public String getDEVICENAME() {
        return DEVICENAME;
    }
}
