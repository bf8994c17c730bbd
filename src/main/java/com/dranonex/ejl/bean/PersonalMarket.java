/*
 * Holds one page of the personal market: a page number, one shop id and avatar, and the list of
 * shops with their ads, read through getters only.
 */
package com.dranonex.ejl.bean;

import java.util.List;

/**
 * A page of the personal market.
 */
public class PersonalMarket {

    private int pageNum;
    private int shopId;
    private String avatar;
    private List<PersonalMarketInfo> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getShopId() {
        return shopId;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<PersonalMarketInfo> getList() {
        return list;
    }
}
