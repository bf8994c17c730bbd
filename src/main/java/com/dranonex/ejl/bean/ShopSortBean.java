package com.dranonex.ejl.bean;

/**
 * A subcategory of a flagship store.
 */
public class ShopSortBean {

    private int subId;
    private String subName;

    public int getSubId() {
        return subId;
    }

    public String getSubName() {
        return subName;
    }
}
