/*
 * Key-list response: the outer class carries a data list of UsersKeys, each describing one lock by
 * type, MAC, name, record id, state and the location text in GAP. Both classes override toString,
 * and the outer one prints each key through the inner one.
 */
package com.brivovel.community.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 根据返回结果 获得的 电子钥匙列表对象
 */
public class RsUsersKeysListResultVO extends BaseModel implements Serializable {
    private List<UsersKeys> data;

    public List<UsersKeys> getData() {
        return data;
    }

    public void setData(List<UsersKeys> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so instances are built through an enclosing result object.
     */
    public class UsersKeys {
        private String LOCKTYPE;
        private String LOCKMAC;
        private String LOCKNAME;
        private int RID;
        /**
         * The only field named in lower case; its accessors are getState/setState, and it reads 0
         * until set.
         */
        private int state;
        private String GAP;// 闸机所处楼栋 单元

        public String getLOCKTYPE() {
            return LOCKTYPE;
        }

        public void setLOCKTYPE(String LOCKTYPE) {
            this.LOCKTYPE = LOCKTYPE;
        }

        public String getGAP() {
            return GAP;
        }

        public void setGAP(String GAP) {
            this.GAP = GAP;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getLOCKMAC() {
            return LOCKMAC;
        }

        public void setLOCKMAC(String LOCKMAC) {
            this.LOCKMAC = LOCKMAC;
        }

        public String getLOCKNAME() {
            return LOCKNAME;
        }

        public void setLOCKNAME(String LOCKNAME) {
            this.LOCKNAME = LOCKNAME;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        /**
         * Quotes the string fields and prints RID and state bare, e.g. RID=3, state=0.
         */
        @Override
        public String toString() {
            return "UsersKeys{" +
                    "LOCKTYPE='" + LOCKTYPE + '\'' +
                    ", LOCKMAC='" + LOCKMAC + '\'' +
                    ", LOCKNAME='" + LOCKNAME + '\'' +
                    ", RID=" + RID +
                    ", state=" + state +
                    ", GAP='" + GAP + '\'' +
                    '}';
        }
    }

    /**
     * Hands each element to UsersKeys.toString through the list's own toString; a null list prints
     * data=null.
     */
    @Override
    public String toString() {
        return "RsUsersKeysListResultVO{" +
                "data=" + data +
                '}';
    }
}
