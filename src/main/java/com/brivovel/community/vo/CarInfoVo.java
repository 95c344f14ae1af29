/*
 * Models a JSON reply carrying a list of cars and builds it with Gson. objectFromData parses the
 * whole reply into CarInfoVo, which fills data with Car entries, and Car.objectFromData parses a
 * single car object on its own. Gson matches JSON keys to field names as written, so upper-case
 * names such as LPR and BALANCE must equal the keys exactly.
 */
package com.brivovel.community.vo;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class CarInfoVo extends BaseModel {

    /**
     * Stays null when the JSON has no data key; an empty JSON array gives an empty list.
     */
    private List<Car> data;

    /**
     * Builds a new Gson on each call; malformed input makes Gson throw JsonSyntaxException, and a
     * null string returns null.
     */
    public static CarInfoVo objectFromData(String str) {

        return new Gson().fromJson(str, CarInfoVo.class);
    }

    public List<Car> getData() {
        return data;
    }

    public void setData(List<Car> data) {
        this.data = data;
    }

    public static class Car implements Serializable{

        /**
         * BALANCE keeps the JSON value as a string, not a number, so callers must parse it before
         * doing arithmetic.
         */
        private String BALANCE;
        private int UNITID;
        private int COMMUNITYID;
        private int BLOCKID;
        /**
         * Object-typed fields take whatever Gson builds from the JSON value: null, a String, a
         * Double for any number, a List or a Map.
         */
        private Object REMARKS;
        private Object STATE;
        private String LPR;
        private Object INNAME;
        private String INTIME;
        private int CELLID;
        private String LPRCOLOR;
        /**
         * Declared int, so a JSON value here that is not an integer makes parsing fail.
         */
        private int AUTOPAY;
        private Object TYPE;

        public static Car objectFromData(String str) {

            return new Gson().fromJson(str, Car.class);
        }

        public int getUNITID() {
            return UNITID;
        }

        public void setUNITID(int UNITID) {
            this.UNITID = UNITID;
        }

        public int getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(int COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        public Object getSTATE() {
            return STATE;
        }

        public void setSTATE(Object STATE) {
            this.STATE = STATE;
        }

        public Object getREMARKS() {
            return REMARKS;
        }

        public void setREMARKS(Object REMARKS) {
            this.REMARKS = REMARKS;
        }

        public int getBLOCKID() {
            return BLOCKID;
        }

        public void setBLOCKID(int BLOCKID) {
            this.BLOCKID = BLOCKID;
        }

        public String getLPR() {
            return LPR;
        }

        public void setLPR(String LPR) {
            this.LPR = LPR;
        }

        public String getBALANCE() {
            return BALANCE;
        }

        public void setBALANCE(String BALANCE) {
            this.BALANCE = BALANCE;
        }

        public Object getINNAME() {
            return INNAME;
        }

        public void setINNAME(Object INNAME) {
            this.INNAME = INNAME;
        }

        public String getINTIME() {
            return INTIME;
        }

        public void setINTIME(String INTIME) {
            this.INTIME = INTIME;
        }

        public int getCELLID() {
            return CELLID;
        }

        public void setCELLID(int CELLID) {
            this.CELLID = CELLID;
        }

        public String getLPRCOLOR() {
            return LPRCOLOR;
        }

        public void setLPRCOLOR(String LPRCOLOR) {
            this.LPRCOLOR = LPRCOLOR;
        }

        public int getAUTOPAY() {
            return AUTOPAY;
        }

        public void setAUTOPAY(int AUTOPAY) {
            this.AUTOPAY = AUTOPAY;
        }

        public Object getTYPE() {
            return TYPE;
        }

        public void setTYPE(Object TYPE) {
            this.TYPE = TYPE;
        }
    }
}
