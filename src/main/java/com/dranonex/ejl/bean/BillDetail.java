package com.dranonex.ejl.bean;

/**
 * Billing details of the income account.
 */
public class BillDetail {


    /**
     * One billing row; changeAmount is in fen.
     */
    public static class ListEntity {

        private String billingtime;
        private String billingtype;
        private long changeAmount;
        private String changetype;

        public String getBillingtime() {
            return billingtime;
        }

        public String getBillingtype() {
            return billingtype;
        }

        public long getChangeAmount() {
            return changeAmount;
        }

        public String getChangetype() {
            return changetype;
        }
    }
}
