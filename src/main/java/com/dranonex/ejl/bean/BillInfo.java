/*
 * Holds one row of a bill list, with its amount as a whole number of fen.
 */
package com.dranonex.ejl.bean;

/**
 * One bill record; changeAmount is in fen.
 */
public class BillInfo {

    private String billStatus;
    private String billTypeName;
    /**
     * Divide by 100 for yuan: 1999 fen shows as 19.99.
     */
    private long changeAmount;
    private String creatDate;

    public String getBillStatus() {
        return billStatus;
    }

    public String getBillTypeName() {
        return billTypeName;
    }

    public long getChangeAmount() {
        return changeAmount;
    }

    public String getCreatDate() {
        return creatDate;
    }
}
