package com.dranonex.ejl.bean;

/**
 * A home banner. type 1 opens a product, 2 a flagship store, 3 a web page.
 */
public class HomeBannerBean {

    private String imgUrl;
    private int type;
    private long shopId;
    private long productId;
    private String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    public long getShopId() {
        return shopId;
    }

    public long getProductId() {
        return productId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
