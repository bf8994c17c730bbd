/*
 * Holds one product line of an order.
 */
package com.dranonex.ejl.bean;

/**
 * A product line of an order; price and tradeAmount are in fen.
 */
public class ItemBean {

    private String avatar;
    private String name;
    private long price;
    /**
     * Taken as received and not computed from price and quantity here, so it may differ from their
     * product.
     */
    private long tradeAmount;
    private int quantity;
    /**
     * orderItemId identifies this line, while productId names the product it refers to; both are
     * longs.
     */
    private long orderItemId;
    private long productId;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public long getTradeAmount() {
        return tradeAmount;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getOrderItemId() {
        return orderItemId;
    }

    public long getProductId() {
        return productId;
    }
}
