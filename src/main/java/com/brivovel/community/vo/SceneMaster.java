/*
 * Scene header record holding seven text fields and two int identifiers, each reached through a
 * plain getter and setter.
 */
package com.brivovel.community.vo;

import java.io.Serializable;

public class SceneMaster implements Serializable{
    // 场景名称
    private String SCENENAME,STATE,CREDATE,SCENEID,ISUSED,ICONURL,POSITION;
    /**
     * RID and INDOORUNITID read 0 until set, whereas SCENEID is kept as text.
     */
    private int RID,INDOORUNITID;

    /**
     * Named getState/setState rather than after the field, so STATE is exposed as the property
     * state while the other fields keep their upper-case names.
     */
    public String getState() {
        return STATE;
    }

    public void setState(String state) {
        STATE = state;
    }

    public String getICONURL() {
        return ICONURL;
    }

    public void setICONURL(String ICONURL) {
        this.ICONURL = ICONURL;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String POSITION) {
        this.POSITION = POSITION;
    }

    /**
     * ISUSED is text, so no yes/no values are checked or converted here.
     */
    public void setISUSED(String ISUSED) {
        this.ISUSED = ISUSED;
    }

    public String getSCENEID() {
        return SCENEID;
    }

    public void setSCENEID(String SCENEID) {
        this.SCENEID = SCENEID;
    }

    public String getISUSED() {
        return ISUSED;
    }



    public void setRID(int RID) {
        this.RID = RID;
    }

    public int getRID() {
        return RID;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public void setCREDATE(String CREDATE) {
        this.CREDATE = CREDATE;
    }

    public void setSCENENAME(String SCENENAME) {
        this.SCENENAME = SCENENAME;
    }

    public String getSCENENAME() {
        return SCENENAME;
    }


    public void setINDOORUNITID(int INDOORUNITID) {
        this.INDOORUNITID = INDOORUNITID;
    }

    public int getINDOORUNITID() {
        return INDOORUNITID;
    }
}
