/*
 * Models a reply that extends BaseModel whose data list holds balance records. Each Record carries
 * a user id, amount added, resulting balance and a creation time as a long. The wallet id and
 * reduction are typed as Object, so their concrete type depends on whatever fills them.
 */
package com.brivovel.community.vo;

import java.util.List;

public class RecordVo extends BaseModel {

    private List<Record> data;

    public void setData(List<Record> data) {
        this.data = data;
    }

    public List<Record> getData() {
        return data;
    }

    /**
     * Static nested, so a Record can be created without an enclosing RecordVo.
     */
    public static class Record {
        private int USERID;
        private double ADDBALANCE;
        /**
         * These two fields are typed as Object, so readers must check the runtime type before
         * casting. They may also be null.
         */
        private Object WALLETID;
        private Object REDUCE;
        private double BALANCE;
        /**
         * The creation time is held as a long, unlike the String dates in the sibling reply
         * classes, so it is kept as a number.
         */
        private long CREDATE;

        public void setUSERID(int USERID) {
            this.USERID = USERID;
        }

        public void setADDBALANCE(double ADDBALANCE) {
            this.ADDBALANCE = ADDBALANCE;
        }

        public void setWALLETID(Object WALLETID) {
            this.WALLETID = WALLETID;
        }

        public void setREDUCE(Object REDUCE) {
            this.REDUCE = REDUCE;
        }

        public void setBALANCE(double BALANCE) {
            this.BALANCE = BALANCE;
        }

        public void setCREDATE(long CREDATE) {
            this.CREDATE = CREDATE;
        }

        public int getUSERID() {
            return USERID;
        }

        public double getADDBALANCE() {
            return ADDBALANCE;
        }

        public Object getWALLETID() {
            return WALLETID;
        }

        public Object getREDUCE() {
            return REDUCE;
        }

        public double getBALANCE() {
            return BALANCE;
        }

        public long getCREDATE() {
            return CREDATE;
        }
    }
}
