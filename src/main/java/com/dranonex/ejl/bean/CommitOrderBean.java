/*
 * Holds the reply returned when an unpaid order is placed: a total amount plus one orderInfo per
 * created order, each pairing an order id with the amount to pay. Every field is reached only
 * through its getter and setter. Nothing checks that totalMoney equals the sum of the per-order
 * amounts.
 */
package com.dranonex.ejl.bean;

import java.util.List;

/**
 * 没有支付过 的订单，下单时候返回的bean
 */
public class CommitOrderBean {


    /**
     * totalMoney : 554
     * orders : [{"id":23,"money":"388"},{"id":24,"money":"166"}]
     */

    private Long totalMoney;
    /**
     * id : 23
     * money : 388
     */

    private List<orderInfo> orders;

    public Long getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Long totalMoney) {
        this.totalMoney = totalMoney;
    }

    public List<orderInfo> getOrders() {
        return orders;
    }

    public void setOrders(List<orderInfo> orders) {
        this.orders = orders;
    }

    public class orderInfo {

        public orderInfo() {
        }

        public orderInfo(int orderId, String money) {
            this.id = orderId;
            this.money = money;
        }

        //订单id
        private int id;
        //支付金额
        private String money;


        /**
         * getOrderId and setOrderId read and write the field named id.
         */
        public int getOrderId() {
            return id;
        }

        public void setOrderId(int orderId) {
            this.id = orderId;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
