/*
 * Holds a single payResult string, which stays null until setPayResult is called.
 */
package com.dranonex.ejl.bean;

public class O2oBean {

    private String payResult;

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
