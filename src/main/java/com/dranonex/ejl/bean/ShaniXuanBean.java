package com.dranonex.ejl.bean;

/**
 * A filter category of the wallet details.
 */
public class ShaniXuanBean {

    private String name;
    private int categoryId;

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
