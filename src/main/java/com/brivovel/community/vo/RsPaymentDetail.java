package com.brivovel.community.vo;

import java.util.List;

/**
 * Line items of one property bill, from appcity/getMyBillDetail.do.
 */
public class RsPaymentDetail extends BaseModel {
    private List<PaymentDetail> data;

    public List<PaymentDetail> getData() {
        return data;
    }

    /**
     * One item: its name and amount, and the bill's state ("P" paid, "N" unpaid).
     */
    public static class PaymentDetail {
        private String ITEMNAME;
        private double ITEMTOTAL;
        private String BILLSTATE;

        public String getITEMNAME() {
            return ITEMNAME;
        }

        public double getITEMTOTAL() {
            return ITEMTOTAL;
        }

        public String getBILLSTATE() {
            return BILLSTATE;
        }
    }
}
