package com.dranonex.ejl.bean;

import java.io.Serializable;

/**
 * An order to pay: money in fen and the order ids.
 */
public class QucikPayBean implements Serializable {

    private long money;
    private String orderId;

    public long getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }
}
