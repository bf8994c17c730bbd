/*
 * Holds one page of a shop's products together with the shop's phone, brand, avatar and name, with
 * the products split into three lists: latest1, latest7 and previous.
 */
package com.dranonex.ejl.bean;

import java.util.List;

/**
 * A page of a shop's products.
 */
public class ProductListInfo {

    private int page;
    private String phone;
    private String brand;
    private String avatar;
    private String shopName;
    /**
     * The getters return these lists themselves, not copies, so a caller that changes one changes
     * this object.
     */
    private List<ProductInfo> latest1;
    private List<ProductInfo> latest7;
    private List<ProductInfo> previous;

    public int getPage() {
        return page;
    }

    public String getPhone() {
        return phone;
    }

    public String getBrand() {
        return brand;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShopName() {
        return shopName;
    }

    public List<ProductInfo> getLatest1() {
        return latest1;
    }

    public List<ProductInfo> getLatest7() {
        return latest7;
    }

    public List<ProductInfo> getPrevious() {
        return previous;
    }
}
