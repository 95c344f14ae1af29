/*
 * Models a housing-list response: RsHousing adds to BaseModel a data list whose entries are
 * Housing records, each describing one unit of a community by its community, block, unit and
 * door-device identifiers, plus user type, area, state and a login token. Values are only stored
 * and returned; no accessor validates, parses or converts anything. Fields that are never set stay
 * null for strings and 0 for ints.
 */
package com.brivovel.community.vo;

import java.io.Serializable;
import java.util.List;

    public class RsHousing extends BaseModel {
        /**
         * Stored and returned by reference, never copied; null until setData is called, so callers
         * must check before iterating.
         */
        private List<Housing> data;

        public List<Housing> getData() {
            return data;
        }

        public void setData(List<Housing> data) {
            this.data = data;
        }

        /**
         * Static nested class, serializable on its own (RsSUserVO carries a list of them).
         */
        public static class Housing implements Serializable {
            /**
             * The four int identifiers default to 0, so an id that was never set reads the same as
             * an id of 0.
             */
            private int RID;// 用户编号
            private int COMMUNITYID;// 小区编号
            private String COMMUNITYNAME;// 小区名称
            private int BLOCKID;// 楼栋编号
            private String BLOCKNAME;// 楼栋名称
            private int UNITID;// 单元编号
            private String UNITNO;// 单元名称
            private String USERTYPE;// 用户类型
            /**
             * Area is kept as text, so any arithmetic on it needs parsing by the caller.
             */
            private String UNITAREA;//房屋面积

            /**
             * Per-record token; nothing in this class ties it to the LOGINTOKEN held in
             * RsSUserVO.WXMap.
             */
            private String LOGINTOKEN;
            private String OPERID;// 业主编号

            /**
             * Read and written by two accessor pairs, getCELLNAME/setCELLNAME and
             * getCEllNAME/setCEllNAME, so a value set through either is seen by both.
             */
            private String CELLNAME;
            private String CELLNO;
            private String CELLID;// 门禁设备编号
            private String BLOCKNO;// 楼牌号

            /**
             * Free-form text; nothing here restricts which values it may hold.
             */
            private String STATE;

            public String getSTATE() {
                return STATE;
            }

            public void setSTATE(String STATE) {
                this.STATE = STATE;
            }

            public String getLOGINTOKEN() {
                return LOGINTOKEN;
            }

            public void setLOGINTOKEN(String LOGINTOKEN) {
                this.LOGINTOKEN = LOGINTOKEN;
            }

            public String getCELLNAME() {
                return CELLNAME;
            }

            public void setCELLNAME(String CELLNAME) {
                this.CELLNAME = CELLNAME;
            }

            public String getCELLNO() {
                return CELLNO;
            }

            public void setCELLNO(String CELLNO) {
                this.CELLNO = CELLNO;
            }

            public String getCELLID() {
                return CELLID;
            }

            public void setCELLID(String CELLID) {
                this.CELLID = CELLID;
            }

            /**
             * Second getter over CELLNAME; it differs from getCELLNAME only in the letter case of
             * its name and returns the same value.
             */
            public String getCEllNAME() {
                return CELLNAME;
            }

            /**
             * Writes the same CELLNAME field as setCELLNAME, so whichever setter runs last wins.
             */
            public void setCEllNAME(String CEllNAME) {
                this.CELLNAME = CEllNAME;
            }

            public int getCOMMUNITYID() {
                return COMMUNITYID;
            }

            public String getOPERID() {
                return OPERID;
            }

            public void setOPERID(String OPERID) {
                this.OPERID = OPERID;
            }

            public String getBLOCKNO() {
                return BLOCKNO;
            }

            public String getUNITAREA() {
                return UNITAREA;
            }

            public void setUNITAREA(String UNITAREA) {
                this.UNITAREA = UNITAREA;
            }

            public void setBLOCKNO(String BLOCKNO) {

                this.BLOCKNO = BLOCKNO;
            }


            public void setCOMMUNITYID(int COMMUNITYID) {
                this.COMMUNITYID = COMMUNITYID;
            }


            public String getCOMMUNITYNAME() {
                return COMMUNITYNAME;
            }

            public void setCOMMUNITYNAME(String COMMUNITYNAME) {
                this.COMMUNITYNAME = COMMUNITYNAME;
            }

            public String getBLOCKNAME() {
                return BLOCKNAME;
            }

            public int getBLOCKID() {
                return BLOCKID;
            }

            public void setBLOCKID(int BLOCKID) {
                this.BLOCKID = BLOCKID;
            }

            public void setBLOCKNAME(String BLOCKNAME) {
                this.BLOCKNAME = BLOCKNAME;
            }


            public String getUNITNO() {
                return UNITNO;
            }

            public void setUNITNO(String UNITNO) {
                this.UNITNO = UNITNO;
            }


            public String getUSERTYPE() {
                return USERTYPE;
            }

            public void setUSERTYPE(String USERTYPE) {
                this.USERTYPE = USERTYPE;
            }


            public int getRID() {
                return RID;
            }

            public void setRID(int RID) {
                this.RID = RID;
            }


            public int getUNITID() {
                return UNITID;
            }

            public void setUNITID(int UNITID) {
                this.UNITID = UNITID;
            }


        }
    }
