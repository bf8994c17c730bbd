/*
 * Holds one cart item as the cart screen edits it. The constructor sets all twelve values at once.
 * Afterwards only count and the check state can change. Being Serializable, the item can travel
 * inside an Intent or Bundle.
 */
package com.dranonex.ejl.bean;

import java.io.Serializable;

/**
 * A cart item; prices are in fen.
 */
public class GoodBean implements Serializable {

    private int itemId;
    private long shopId;
    private long product;
    private long price;
    private long discountPrice;
    private String name;
    private String avatar;
    private int count;
    private String desc;
    private boolean isChecked;
    private int stock;
    private String attrValueName;

    /**
     * Arguments go straight into fields in order, so swapping neighbouring longs such as price and
     * discountPrice still compiles and silently mixes them up.
     */
    public GoodBean(int itemId, long shopId, long product, long price, long discountPrice, String name, String avatar,
                   int count, String desc, boolean isChecked, int stock, String attrValueName) {
        this.itemId = itemId;
        this.shopId = shopId;
        this.product = product;
        this.price = price;
        this.discountPrice = discountPrice;
        this.name = name;
        this.avatar = avatar;
        this.count = count;
        this.desc = desc;
        this.isChecked = isChecked;
        this.stock = stock;
        this.attrValueName = attrValueName;
    }

    public int getItemId() {
        return itemId;
    }

    public long getProduct() {
        return product;
    }

    /**
     * Both prices are long fen: 3 items at 1250 fen come to 3750 fen.
     */
    public long getPrice() {
        return price;
    }

    public long getDiscountPrice() {
        return discountPrice;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCount() {
        return count;
    }

    /**
     * Accepts any int; nothing here keeps it above zero or within getStock(), so that is up to the
     * caller.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Besides count, this check flag is the only piece of screen state stored in the item.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getStock() {
        return stock;
    }

    public String getAttrValueName() {
        return attrValueName;
    }
}
