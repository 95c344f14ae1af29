/*
 * Payment-list response: RsPayment carries a data list of Payment bills, each with a date, a
 * state, a total, and the community, record and unit identifiers it belongs to.
 */
package com.brivovel.community.vo;

import java.util.List;

public class RsPayment extends BaseModel {
    /**
     * Null until setData runs; the list is kept as passed, not copied.
     */
    private List<Payment> data;

    public List<Payment> getData() {
        return data;
    }

    public void setData(List<Payment> data) {
        this.data = data;
    }

    /**
     * Payment is an inner, non-static class, so each instance must be created through an enclosing
     * RsPayment and keeps a hidden reference to it.
     */
    public class Payment {
        private String BILLDATE;
        private String BILLSTATE;
        /**
         * The total is a double and defaults to 0.0 when unset, which cannot be told apart from a
         * real zero bill.
         */
        private double BILLTOTAL;
        private int COMMUNITYID;
        private int RID;
        private int UNITID;
        private String UUID;

        public void setBILLDATE(String BILLDATE) {
            this.BILLDATE = BILLDATE;
        }

        public String getBILLDATE() {
            return BILLDATE;
        }

        public void setBILLSTATE(String BILLSTATE) {
            this.BILLSTATE = BILLSTATE;
        }

        public String getBILLSTATE() {
            return BILLSTATE;
        }

        public void setBILLTOTAL(double BILLTOTAL) {
            this.BILLTOTAL = BILLTOTAL;
        }

        public double getBILLTOTAL() {
            return BILLTOTAL;
        }

        public void setCOMMUNITYID(int COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        public int getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        public int getRID() {
            return RID;
        }

        public void setUNITID(int UNITID) {
            this.UNITID = UNITID;
        }

        public int getUNITID() {
            return UNITID;
        }

        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public String getUUID() {
            return UUID;
        }
    }
}
