/*
 * One shop order as read back from the server. A nested Master head holds order number, state,
 * creation time, shop, total and customer details, alongside the OrderDetail lines. The nested
 * head is its own read-only type, distinct from the top-level vo.Master that is filled when
 * sending an OrderRequest.
 */
package com.brivovel.community.vo;

import java.util.List;

/**
 * One shop order of the user (an item of appOto/getOrderList.do): its head and its lines.
 */
public class OrderList {
    private Master master;
    private List<OrderDetail> detail;

    public Master getMaster() {
        return master;
    }

    public List<OrderDetail> getDetail() {
        return detail;
    }

    /**
     * STATE: WZF/NEW payable, CNL cancelled, CFN, PSZ, RVD, YPS, RIN further stages.
     */
    public static class Master {
        private String ORDERNUM;
        private String STATE;
        private String CRETIME;
        private int SHOPID;
        private String SHOPNAME;
        private String SHOPIMAGE;
        /**
         * The order total as sent by the server; nothing here derives it from the detail lines.
         */
        private double TOTALVAL;
        private String CUSTOMNAME;
        private String CUSTOMPHONE;
        private String ADDRESS;
        private String REMARKS;

        public String getORDERNUM() {
            return ORDERNUM;
        }

        /**
         * A raw state code compared as a string; there is no enum or validation here, so an
         * unknown code passes through unchanged.
         */
        public String getSTATE() {
            return STATE;
        }

        public String getCRETIME() {
            return CRETIME;
        }

        public int getSHOPID() {
            return SHOPID;
        }

        public String getSHOPNAME() {
            return SHOPNAME;
        }

        public String getSHOPIMAGE() {
            return SHOPIMAGE;
        }

        public double getTOTALVAL() {
            return TOTALVAL;
        }

        public String getCUSTOMNAME() {
            return CUSTOMNAME;
        }

        public String getCUSTOMPHONE() {
            return CUSTOMPHONE;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public String getREMARKS() {
            return REMARKS;
        }
    }
}
