/*
 * Models a reply that extends BaseModel whose data list holds guest pass records. Each GuestPass
 * stores creation and end dates and a status as strings, the pass password and phone, and int ids
 * for the record, user, community and unit. The values pass only through getters and setters.
 */
package com.brivovel.community.vo;

import java.util.List;

public class RsGuestPass extends BaseModel{
    private List<GuestPass> data;

    public List<GuestPass> getData() {
        return data;
    }

    public void setData(List<GuestPass> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so every GuestPass is bound to an enclosing RsGuestPass instance.
     */
    public class GuestPass {
        private String CREDATE;
        private String STATUE;
        private int RID;
        private String PASSWORD;
        private String ENDDATE;
        private String PHONE;
        private int USERID;
        private int COMMUNITYID;
        private int UNITID;

        public void setCOMMUNITYID(int COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        /**
         * The field is an int, but the getter widens it to long, so a stored 42 comes back as 42L.
         * A caller that assigns the result to an int needs a cast, while setCOMMUNITYID still
         * takes an int.
         */
        public long getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCREDATE(String CREDATE) {
            this.CREDATE = CREDATE;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public void setSTATUE(String STATUE) {
            this.STATUE = STATUE;
        }

        public String getSTATUE() {
            return STATUE;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        public int getRID() {
            return RID;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setENDDATE(String ENDDATE) {
            this.ENDDATE = ENDDATE;
        }

        public String getENDDATE() {
            return ENDDATE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setUSERID(int USERID) {
            this.USERID = USERID;
        }

        public int getUSERID() {
            return USERID;
        }

        public void setUNITID(int UNITID) {
            this.UNITID = UNITID;
        }

        public int getUNITID() {
            return UNITID;
        }
    }
}
