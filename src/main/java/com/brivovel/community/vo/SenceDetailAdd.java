/*
 * Carries one scene-detail entry as five strings: scene name, UID, state, delay time and device
 * id.
 */
package com.brivovel.community.vo;

public class SenceDetailAdd {
    private String SCENENAME;
    private String UID;
    private String STATE;
    private String DELAYTIME;
    private String DEVICEID;

    /**
     * The empty constructor leaves all five fields null until the setters fill them.
     */
    public SenceDetailAdd() {
    }

    public String getSCENENAME() {
        return SCENENAME;
    }

    public void setSCENENAME(String SCENENAME) {
        this.SCENENAME = SCENENAME;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getDELAYTIME() {
        return DELAYTIME;
    }

    public void setDELAYTIME(String DELAYTIME) {
        this.DELAYTIME = DELAYTIME;
    }

    public String getDEVICEID() {
        return DEVICEID;
    }

    public void setDEVICEID(String DEVICEID) {
        this.DEVICEID = DEVICEID;
    }

    /**
     * All five parameters are String, so passing them in the wrong order still compiles; the order
     * must be name, UID, state, delay time, device id.
     */
    public SenceDetailAdd(String SCENENAME, String UID, String STATE, String DELAYTIME, String DEVICEID) {
        this.SCENENAME = SCENENAME;
        this.UID = UID;
        this.STATE = STATE;
        this.DELAYTIME = DELAYTIME;
        this.DEVICEID = DEVICEID;
    }
}
