/*
 * Models one cart group for a single shop: group id, shop id, name, avatar, tip, a checked flag
 * for the whole group and the list of goods. Unlike the read-only beans it has a setter for every
 * field, so its check state and items can be changed in place. Being Serializable lets a group be
 * put into an Intent or a Bundle.
 */
package com.dranonex.ejl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A cart group: the items of one shop.
 */
public class ShopCarBean implements Serializable {

    private int groupId;
    private long shopId;
    private String shopName;
    private String shopAvatar;
    private String tip;
    /**
     * The group flag is stored apart from the items, and nothing here keeps it in step with the
     * goods in itemList.
     */
    private boolean setChecked;
    private List<GoodBean> itemList;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAvatar() {
        return shopAvatar;
    }

    public void setShopAvatar(String shopAvatar) {
        this.shopAvatar = shopAvatar;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isSetChecked() {
        return setChecked;
    }

    public void setSetChecked(boolean setChecked) {
        this.setChecked = setChecked;
    }

    public List<GoodBean> getItemList() {
        return itemList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getItemList.
     */
    public void setItemList(List<GoodBean> itemList) {
        this.itemList = itemList;
    }
}
