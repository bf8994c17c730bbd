package com.dranonex.ejl.bean;

/**
 * A subcategory tile of the home page.
 */
public class HomeSubCategoryListBean {

    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
