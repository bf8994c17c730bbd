/*
 * Holds the settlement details of an income account, including the bank it pays into.
 */
package com.dranonex.ejl.bean;

/**
 * Settlement information of an income account; amount and fee are in fen.
 */
public class BillJsBean {

    private String bankName;
    private String bankCode;
    /**
     * A long in fen, so 150000 means 1500.00 yuan.
     */
    private long amount;
    private String tip;
    /**
     * Also in fen, the same unit as amount, so the two combine without conversion: 150000 - 200 =
     * 149800 fen.
     */
    private long fee;
    private int status;
    private long accountId;

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public long getAmount() {
        return amount;
    }

    public String getTip() {
        return tip;
    }

    public long getFee() {
        return fee;
    }

    public int getStatus() {
        return status;
    }

    public long getAccountId() {
        return accountId;
    }
}
