package com.dranonex.ejl.bean;

/**
 * A top category.
 */
public class PSoftBean {

    private long categoryId;
    private String categoryName;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
