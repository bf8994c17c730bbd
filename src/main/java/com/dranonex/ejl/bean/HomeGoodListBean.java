/*
 * Holds one product tile of the home page, together with the shop that sells it.
 */
package com.dranonex.ejl.bean;

/**
 * A product on the home page; discount_price is in fen.
 */
public class HomeGoodListBean {

    private long id;
    private long shopId;
    private String name;
    private String productAvatar;
    /**
     * A long in fen, so 2990 shows as 29.90 yuan.
     */
    private long discount_price;

    public long getId() {
        return id;
    }

    public long getShopId() {
        return shopId;
    }

    public String getName() {
        return name;
    }

    public String getProductAvatar() {
        return productAvatar;
    }

    public long getDiscount_price() {
        return discount_price;
    }
}
