/*
 * Holds one account entry: a long id, a title, a long amount, a long settlement value and a
 * picture string, each with a plain getter and setter.
 */
package com.dranonex.ejl.bean;

public class MyIncomeListBean {

    /**
     * The long fields read 0 and the Strings null until their setters run; no setter checks its
     * argument.
     */
    private long accountId;
    private String accountTitle;
    private long accountAmount;
    private long settlement;
    private String picture;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public long getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(long accountAmount) {
        this.accountAmount = accountAmount;
    }

    public long getSettlement() {
        return settlement;
    }

    public void setSettlement(long settlement) {
        this.settlement = settlement;
    }
}
