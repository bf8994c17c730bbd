package com.dranonex.ejl.bean;

/**
 * The answer of a payment request: the type name, the payment id (or url) and the payment code.
 */
public class O2oPayResult {

    private String paymentType;
    private String paymentId;
    private String paymentCode;

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentCode() {
        return paymentCode;
    }
}
