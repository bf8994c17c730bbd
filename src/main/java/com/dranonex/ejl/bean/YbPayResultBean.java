package com.dranonex.ejl.bean;

/**
 * 支付方式 未选择 选择易宝支付 并返回 的
 */
public class YbPayResultBean {

    /**
     * paycode : 200
     * paymsg : 下单成功
     * data : {"payData":"3213134234234234234QWFE" ,paytype:1 }
     */
   private int paycode;
   /**
    * The sample's data object has no field here, so payData and paytype are not kept.
    */
   private String paymsg;

    public int getPaycode() {
        return paycode;
    }

    public void setPaycode(int paycode) {
        this.paycode = paycode;
    }

    public String getPaymsg() {
        return paymsg;
    }

    public void setPaymsg(String paymsg) {
        this.paymsg = paymsg;
    }
}
