/*
 * Carries one buy-now choice: shop name, product id, image and title, price in fen, quantity, and
 * up to two chosen attributes given by id and name. All fields are set once by the constructor and
 * there are no setters. Being Serializable lets the object be put into an Intent or a Bundle.
 */
package com.dranonex.ejl.bean;

import java.io.Serializable;

/**
 * A buy-now order passed to the order confirmation; price is in fen.
 */
public class QuickBuyBean implements Serializable {

    private String shopName;
    private String imgUrl;
    private String title;
    private long price;
    private long shopId;
    private long productId;
    /**
     * Boxed Long, so unlike the primitive ids above, these two can be null.
     */
    private Long attr1Id;
    private Long attr2Id;
    private int num;
    private String attr1Name;
    private String attr2Name;

    /**
     * Takes the eleven values in field order and checks none of them, so null names or a zero num
     * are stored as given.
     */
    public QuickBuyBean(String shopName, String imgUrl, String title, long price, long shopId, long productId,
                        Long attr1Id, Long attr2Id, int num, String attr1Name, String attr2Name) {
        this.shopName = shopName;
        this.imgUrl = imgUrl;
        this.title = title;
        this.price = price;
        this.shopId = shopId;
        this.productId = productId;
        this.attr1Id = attr1Id;
        this.attr2Id = attr2Id;
        this.num = num;
        this.attr1Name = attr1Name;
        this.attr2Name = attr2Name;
    }

    public String getShopName() {
        return shopName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getPrice() {
        return price;
    }

    public long getShopId() {
        return shopId;
    }

    public long getProductId() {
        return productId;
    }

    public Long getAttr1Id() {
        return attr1Id;
    }

    public Long getAttr2Id() {
        return attr2Id;
    }

    public int getNum() {
        return num;
    }

    public String getAttr1Name() {
        return attr1Name;
    }

    public String getAttr2Name() {
        return attr2Name;
    }
}
