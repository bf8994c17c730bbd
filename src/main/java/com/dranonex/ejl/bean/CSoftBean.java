/*
 * Holds one subcategory together with the id of the category above it.
 */
package com.dranonex.ejl.bean;

/**
 * A subcategory.
 */
public class CSoftBean {

    private int subcategoryId;
    private String subcategoryName;
    /**
     * A long, while subcategoryId and the top-category beans use int ids, so an int compared with
     * it is widened first.
     */
    private long categoryId;
    private String avatar;

    public int getSubcategoryId() {
        return subcategoryId;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getAvatar() {
        return avatar;
    }
}
