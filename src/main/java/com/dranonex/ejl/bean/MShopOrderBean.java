/*
 * Holds one order with its product lines and the contact details of both buyer and vender.
 */
package com.dranonex.ejl.bean;

import java.util.List;

/**
 * An order; money and deliveryFee are in fen, deliveryFee may be absent.
 */
public class MShopOrderBean {

    private int orderId;
    private int type;
    /**
     * Declared Long rather than long, so an absent value stays null. Unboxing it, for example in
     * money + deliveryFee, throws a NullPointerException, so check for null first.
     */
    private Long money;
    private Long deliveryFee;
    /**
     * Kept as sent and not derived from the size of itemlist, so the two need not agree.
     */
    private int itemNum;
    private List<ItemBean> itemlist;
    private String tradeDate;
    private String buyerName;
    private String buyerPhone;
    private String venderName;
    private String venderPhone;

    public int getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public Long getMoney() {
        return money;
    }

    public Long getDeliveryFee() {
        return deliveryFee;
    }

    public int getItemNum() {
        return itemNum;
    }

    /**
     * Returned as held, which is null if the list was never set.
     */
    public List<ItemBean> getItemlist() {
        return itemlist;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public String getVenderName() {
        return venderName;
    }

    public String getVenderPhone() {
        return venderPhone;
    }
}
