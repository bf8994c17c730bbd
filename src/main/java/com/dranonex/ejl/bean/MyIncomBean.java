/*
 * Groups a list of MyIncomeListBean entries with three long balances and two nested profit
 * entities into one object. Every accessor stores or returns the reference or value as it is. The
 * list returned by getList is the same object that was set, so changes to it show through this
 * bean.
 */
package com.dranonex.ejl.bean;

import java.util.List;

public class MyIncomBean {

    /**
     * Null until setList is called; getList then returns null, so callers iterating it must check
     * first.
     */
    private List<MyIncomeListBean> list;
    private long acc_profit_balance;
    /**
     * banlance, acc_balance and acc_profit_balance are separate fields with separate accessors.
     * Setting one never changes another, and each reads 0 until set.
     */
    private long banlance;
    /**
     * Both entity fields stay null until set, so calling getWalletProfit().getAccountAmount() on a
     * fresh bean throws NullPointerException.
     */
    private WalletProfitEntity walletProfit;
    private Walleto2oProfitEntity walleto2oProfit;
    private long acc_balance;

    public List<MyIncomeListBean> getList() {
        return list;
    }

    public void setList(List<MyIncomeListBean> list) {
        this.list = list;
    }

    public long getAcc_profit_balance() {
        return acc_profit_balance;
    }

    public void setAcc_profit_balance(long acc_profit_balance) {
        this.acc_profit_balance = acc_profit_balance;
    }

    public long getAcc_balance() {
        return acc_balance;
    }

    public void setAcc_balance(long acc_balance) {
        this.acc_balance = acc_balance;
    }

    public long getBanlance() {
        return banlance;
    }

    public void setBanlance(long banlance) {
        this.banlance = banlance;
    }

    public WalletProfitEntity getWalletProfit() {
        return walletProfit;
    }

    public void setWalletProfit(WalletProfitEntity walletProfit) {
        this.walletProfit = walletProfit;
    }

    public Walleto2oProfitEntity getWalleto2oProfit() {
        return walleto2oProfit;
    }

    public void setWalleto2oProfit(Walleto2oProfitEntity walleto2oProfit) {
        this.walleto2oProfit = walleto2oProfit;
    }

    /**
     * Static, so it can be created without an outer MyIncomBean. Its five fields match those of
     * Walleto2oProfitEntity and MyIncomeListBean, but the three are unrelated types, so moving a
     * value from one to another means copying it field by field.
     */
    public static class WalletProfitEntity {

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

    /**
     * Has the same fields and behaviour as WalletProfitEntity but is a distinct class, so an
     * instance of one cannot be assigned to a field of the other.
     */
    public static class Walleto2oProfitEntity {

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
}
