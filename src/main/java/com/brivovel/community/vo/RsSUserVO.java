/*
 * Login-result model: RsSUserVO adds to BaseModel an int rid, a WXMap of profile fields and a list
 * of RsHousing.Housing units. WXMap holds only strings, including its own RID, and no code here
 * keeps that RID in step with the outer rid. The two toString methods chain: the outer one embeds
 * map and data, so printing a user prints every profile field as well.
 */
package com.brivovel.community.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 微信登录成功后 返回的对象
 */
public class RsSUserVO extends BaseModel implements Serializable {
    /**
     * Int id, 0 until setRid runs; it is separate from the String RID inside WXMap.
     */
    private int rid;
    /**
     * Null until setMap is called; toString then prints map=null.
     */
    private WXMap map;
    /**
     * Reuses RsHousing.Housing, a static nested class.
     */
    private List<RsHousing.Housing> data;

    public WXMap getMap() {
        return map;
    }

    public void setMap(WXMap map) {
        this.map = map;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this object.
     */
    public List<RsHousing.Housing> getData() {
        return data;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    /**
     * Accepts any List of Housing, including null or a list shared with an RsHousing response.
     */
    public void setData(List<RsHousing.Housing> data) {
        this.data = data;
    }

    /**
     * Inner, non-static class: each WXMap keeps a hidden reference to its RsSUserVO, so Java
     * serialization of a WXMap also writes the enclosing user object.
     */
    public class WXMap implements Serializable {
        private String SERVICEPHONE;
        private String PTNADDUP;
        /**
         * Kept as text here, unlike the int rid of the outer class.
         */
        private String RID;
        private String MOBILE;
        private String REALNAME;
        private String USERNAME;
        private String SEX;
        private String EDUCATION;
        private String SIGNATURE;
        private String BIRTHDATE;
        private String JOB;
        private String OPENID;
        private String LOGINTOKEN;
        private String HEADIMGURL;

        public String getSERVICEPHONE() {
            return SERVICEPHONE;
        }

        public void setSERVICEPHONE(String SERVICEPHONE) {
            this.SERVICEPHONE = SERVICEPHONE;
        }

        public String getPTNADDUP() {
            return PTNADDUP;
        }

        public void setPTNADDUP(String PTNADDUP) {
            this.PTNADDUP = PTNADDUP;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getEDUCATION() {
            return EDUCATION;
        }

        public void setEDUCATION(String EDUCATION) {
            this.EDUCATION = EDUCATION;
        }

        public String getSIGNATURE() {
            return SIGNATURE;
        }

        public void setSIGNATURE(String SIGNATURE) {
            this.SIGNATURE = SIGNATURE;
        }

        public String getBIRTHDATE() {
            return BIRTHDATE;
        }

        public void setBIRTHDATE(String BIRTHDATE) {
            this.BIRTHDATE = BIRTHDATE;
        }

        public String getJOB() {
            return JOB;
        }

        public void setJOB(String JOB) {
            this.JOB = JOB;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public String getOPENID() {
            return OPENID;
        }

        public void setOPENID(String OPENID) {
            this.OPENID = OPENID;
        }

        public String getLOGINTOKEN() {
            return LOGINTOKEN;
        }

        public void setLOGINTOKEN(String LOGINTOKEN) {
            this.LOGINTOKEN = LOGINTOKEN;
        }

        public String getHEADIMGURL() {
            return HEADIMGURL;
        }

        public void setHEADIMGURL(String HEADIMGURL) {
            this.HEADIMGURL = HEADIMGURL;
        }

        public String getRID() {
            return RID;
        }

        public void setRID(String RID) {
            this.RID = RID;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        /**
         * Lists all fourteen fields verbatim, LOGINTOKEN, OPENID and MOBILE included, and quotes
         * each one; an unset field appears as null inside the quotes, e.g. JOB='null'.
         */
        @Override
        public String toString() {
            return "WXMap{" +
                    "SERVICEPHONE='" + SERVICEPHONE + '\'' +
                    ", PTNADDUP='" + PTNADDUP + '\'' +
                    ", RID='" + RID + '\'' +
                    ", MOBILE='" + MOBILE + '\'' +
                    ", REALNAME='" + REALNAME + '\'' +
                    ", USERNAME='" + USERNAME + '\'' +
                    ", SEX='" + SEX + '\'' +
                    ", EDUCATION='" + EDUCATION + '\'' +
                    ", SIGNATURE='" + SIGNATURE + '\'' +
                    ", BIRTHDATE='" + BIRTHDATE + '\'' +
                    ", JOB='" + JOB + '\'' +
                    ", OPENID='" + OPENID + '\'' +
                    ", LOGINTOKEN='" + LOGINTOKEN + '\'' +
                    ", HEADIMGURL='" + HEADIMGURL + '\'' +
                    '}';
        }
    }

    /**
     * String concatenation calls WXMap.toString for map and the list's toString for data; Housing
     * defines no toString, so each unit prints as its class name and hash code, and any null part
     * prints as null.
     */
    @Override
    public String toString() {
        return "RsSUserVO{" +
                "rid=" + rid +
                ", map=" + map +
                ", data=" + data +
                '}';
    }
}
