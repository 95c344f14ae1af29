/*
 * Access-record response: RsRecord holds an ArrayList of RecordVo entries, each pairing a time and
 * content text with the device name, cell id, indoor unit id and record id.
 */
package com.brivovel.community.vo;

import java.util.ArrayList;

public class RsRecord extends BaseModel {

    /**
     * Typed as ArrayList rather than List, so setData accepts only that implementation.
     */
    private ArrayList<RecordVo> data;

    public ArrayList<RecordVo> getData() {
        return data;
    }

    public void setData(ArrayList<RecordVo> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: instances need an enclosing RsRecord, as in outer.new RecordVo().
     */
    public class RecordVo {
        private String ADDTIME;
        private String CELLID;
        private String CONTENT;
        /**
         * Both int ids read 0 until set; ADDTIME stays text, so no date parsing happens here.
         */
        private int INDOORUNITID;
        private int RID;
        private String DEVICENAME;

        public String getADDTIME() {
            return ADDTIME;
        }

        public void setADDTIME(String aDDTIME) {
            ADDTIME = aDDTIME;
        }

        public String getCELLID() {
            return CELLID;
        }

        public void setCELLID(String cELLID) {
            CELLID = cELLID;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String cONTENT) {
            CONTENT = cONTENT;
        }

        public String getDEVICENAME() {
            return DEVICENAME;
        }

        public void setDEVICENAME(String DEVICENAME) {
            this.DEVICENAME = DEVICENAME;
        }

        public int getINDOORUNITID() {
            return INDOORUNITID;
        }

        public void setINDOORUNITID(int iNDOORUNITID) {
            this.INDOORUNITID = iNDOORUNITID;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int rID) {
            RID = rID;
        }
    }
}
