package com.dranonex.ejl.bean;

/**
 * A payment type of the O2O cashier.
 */
public class O2oNewResult {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
