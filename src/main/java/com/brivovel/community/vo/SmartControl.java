package com.brivovel.community.vo;

import java.io.Serializable;

/**
 * One device (cell) of the indoor unit, from appIndoorUnit/getIndoorUnitCell.do and getEt.do, and
 * the device rows of a scene.
 */
public class SmartControl implements Serializable {
    private String UID;
    private String TYPE;
    private String DEVICENAME;
    private String DEVICESTATE;
    private String TAMPER;
    private String BATTERY;

    public String getUID() {
        return UID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getDEVICENAME() {
        return DEVICENAME;
    }

    public String getDEVICESTATE() {
        return DEVICESTATE;
    }

    public String getTAMPER() {
        return TAMPER;
    }

    public String getBATTERY() {
        return BATTERY;
    }
}
