package com.dranonex.ejl.bean;

/**
 * A store at the head of a flagship zone.
 */
public class FlagShopListTopBean {

    private long shopId;
    private String shopName;
    private String avatar;

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAvatar() {
        return avatar;
    }
}
