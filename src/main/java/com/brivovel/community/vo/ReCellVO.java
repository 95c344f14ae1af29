/*
 * Models a reply that extends BaseModel and carries a list of cell records in data. Each CellVO
 * holds community, block, cell number, name and creation time as strings, plus an int RID. Data
 * passes only through plain getters and setters.
 */
package com.brivovel.community.vo;

import java.util.List;

public class ReCellVO extends BaseModel {

    private List<CellVO> data;

    public List<CellVO> getData() {
        return data;
    }

    public void setData(List<CellVO> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so every CellVO is tied to an enclosing ReCellVO instance. Code
     * outside must create one as outer.new CellVO(). Note that COMMUNITYID is a String here but an
     * int in ReUnitVO.
     */
    public class CellVO{
        private String COMMUNITYID;
        private String BLOCKID;
        private String CELLNO;
        private String CELLNAME;
        private String CRETIME;
        private int RID;

        public String getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(String cOMMUNITYID) {
            COMMUNITYID = cOMMUNITYID;
        }

        public String getBLOCKID() {
            return BLOCKID;
        }

        public void setBLOCKID(String bLOCKID) {
            BLOCKID = bLOCKID;
        }

        public String getCELLNO() {
            return CELLNO;
        }

        public void setCELLNO(String cELLNO) {
            CELLNO = cELLNO;
        }

        public String getCELLNAME() {
            return CELLNAME;
        }

        public void setCELLNAME(String cELLNAME) {
            CELLNAME = cELLNAME;
        }

        public String getCRETIME() {
            return CRETIME;
        }

        public void setCRETIME(String cRETIME) {
            CRETIME = cRETIME;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int rID) {
            RID = rID;
        }

    }



}
