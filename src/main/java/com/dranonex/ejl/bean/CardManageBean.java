package com.dranonex.ejl.bean;

/**
 * A bound bank card: id, bank name, card number and bank logo.
 */
public class CardManageBean {

    private int id;
    private String bank;
    private String bankcard;
    private String logo;

    public int getId() {
        return id;
    }

    public String getBank() {
        return bank;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getLogo() {
        return logo;
    }
}
