/*
 * Holds a payment reply that can carry an Alipay order string, a nested WeChat pay request and
 * buyer identity details side by side. Nothing here checks which of them are filled, so readers
 * must test each part before use.
 */
package com.dranonex.ejl.bean;

/**
 * The answer of a payment request.
 */
public class PayInfoBean {

    private int paymentType;
    /**
     * An int here, while O2oPayResult keeps its paymentId as text.
     */
    private int paymentId;
    private String payment_code;
    private String buyerName;
    private String idCardCode;
    private String phone;
    private String aliPayInfo;
    /**
     * Returned as held, which is null if the reply set no WeChat request, so check for null before
     * reading its fields.
     */
    private WxResultBean wxPayReq;

    public int getPaymentType() {
        return paymentType;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getIdCardCode() {
        return idCardCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getAliPayInfo() {
        return aliPayInfo;
    }

    public WxResultBean getWxPayReq() {
        return wxPayReq;
    }

    /**
     * The WeChat pay request.
     */
    public static class WxResultBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword, so no field can bear that name.
         */
        private String packageValue;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
