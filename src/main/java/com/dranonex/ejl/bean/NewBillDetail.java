package com.dranonex.ejl.bean;

/**
 * A page of wallet details.
 */
public class NewBillDetail {


    /**
     * One wallet detail row; amount is in fen.
     */
    public static class ListBean {

        private String name;
        private String time;
        private long amount;
        private String status;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public long getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }
    }
}
