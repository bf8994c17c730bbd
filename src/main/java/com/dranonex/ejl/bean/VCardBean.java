/*
 * Holds a user's bank card as six strings: bank code, card number, name, location, bank name and
 * branch, each with a getter only.
 */
package com.dranonex.ejl.bean;

/**
 * The bank card of a user.
 */
public class VCardBean {

    private String bankCode;
    private String card;
    private String name;
    private String location;
    private String bankName;
    private String branch;

    public String getBankCode() {
        return bankCode;
    }

    public String getCard() {
        return card;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranch() {
        return branch;
    }
}
