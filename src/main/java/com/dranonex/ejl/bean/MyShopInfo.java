package com.dranonex.ejl.bean;

import java.util.List;

/**
 * A page of the own shop. shopId is text, as the shop screens read it with getStringExtra.
 */
public class MyShopInfo {

    private int page;
    private String shopId;
    private String shopName;
    private String avatar;
    private List<ProductInfo> list;

    public int getPage() {
        return page;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<ProductInfo> getList() {
        return list;
    }
}
