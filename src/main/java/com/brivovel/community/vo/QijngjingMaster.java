/*
 * Holds one scene entry as six string fields: icon URL, flags, type, name, used marker and id. It
 * can be built empty or from name, used marker and id, and the other fields are then filled
 * through the setters.
 */
package com.brivovel.community.vo;

public class QijngjingMaster {
    private String ICONURL;
    private String ISBF;
    private String TYPE;
    private String SCENENAME;
    private String ISUSED;
    private String SCENEID;

    public String getICONURL() {
        return ICONURL;
    }

    public void setICONURL(String iCONURL) {
        ICONURL = iCONURL;
    }


    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String tYPE) {
        TYPE = tYPE;
    }

    public String getISBF() {
        return ISBF;
    }

    public void setISBF(String iSBF) {
        ISBF = iSBF;
    }

    public QijngjingMaster() {
    }

    public String getSCENENAME() {
        return SCENENAME;
    }

    public void setSCENENAME(String sCENENAME) {
        SCENENAME = sCENENAME;
    }

    public String getISUSED() {
        return ISUSED;
    }

    public void setISUSED(String iSUSED) {
        ISUSED = iSUSED;
    }

    public String getSCENEID() {
        return SCENEID;
    }

    public void setSCENEID(String sCENEID) {
        SCENEID = sCENEID;
    }

    /**
     * Sets only the name, used marker and id. ICONURL, ISBF and TYPE stay null until their setters
     * are called.
     */
    public QijngjingMaster(String sCENENAME, String iSUSED, String sCENEID) {

        SCENENAME = sCENENAME;
        ISUSED = iSUSED;
        SCENEID = sCENEID;
    }



}
