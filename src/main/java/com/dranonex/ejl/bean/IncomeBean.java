/*
 * Holds an earnings summary: a wallet balance, totals for all, shop, o2o and profit accounts, and
 * a list of per-account entries. All amounts are long values, and no unit conversion is done here.
 * The fields are independent: nothing recomputes acc_balance from the per-account entries or from
 * the other totals.
 */
package com.dranonex.ejl.bean;

import java.util.List;

/**
 * 收益
 */
public class IncomeBean {
    /**
     * 钱包余额
     */
    private long banlance;
    /**
     * 款项合计
     */
    private long acc_balance;
    /**
     * 店铺款项合计
     */
    private long acc_shop_balance;
    /**
     * o2o款项合计
     */
    private long acc_o2o_balance;
    /**
     * 分润收益
     */
    private long acc_profit_balance;
    /**
     * accountId : 1
     * accountTitle : 分润收益
     * accountAmount : 109998000
     * "settlement": 45000
     */
    private List<ListEntity> list;

    /**
     * One account line in the earnings list: its id, title, amount and settlement. It is a
     * non-static inner class, so creating an instance needs an enclosing IncomeBean.
     */
    public class ListEntity {
        private long accountId;
        private String accountTitle;
        private long accountAmount;
        private long settlement;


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
     * getBanlance and setBanlance keep the banlance spelling, so the property name derived from
     * these accessors is banlance as spelled.
     */
    public long getBanlance() {
        return banlance;
    }

    public void setBanlance(long banlance) {
        this.banlance = banlance;
    }

    public long getAcc_balance() {
        return acc_balance;
    }

    public void setAcc_balance(long acc_balance) {
        this.acc_balance = acc_balance;
    }

    public long getAcc_shop_balance() {
        return acc_shop_balance;
    }

    public void setAcc_shop_balance(long acc_shop_balance) {
        this.acc_shop_balance = acc_shop_balance;
    }

    public long getAcc_o2o_balance() {
        return acc_o2o_balance;
    }

    public void setAcc_o2o_balance(long acc_o2o_balance) {
        this.acc_o2o_balance = acc_o2o_balance;
    }

    public long getAcc_profit_balance() {
        return acc_profit_balance;
    }

    public void setAcc_profit_balance(long acc_profit_balance) {
        this.acc_profit_balance = acc_profit_balance;
    }

    /**
     * Returns the stored list itself, which is null until setList is called.
     */
    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }
}
