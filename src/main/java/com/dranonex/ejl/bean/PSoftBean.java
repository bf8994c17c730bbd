/*
 * Holds one top category's id and name, with the same fields as GoodsBrandBean.
 */
package com.dranonex.ejl.bean;

/**
 * A top category.
 */
public class PSoftBean {

    private int categoryId;
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
