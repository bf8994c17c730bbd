/*
 * Stand-in for com.tencent.mm.sdk.modelpay.PayReq of the WeChat open SDK (this package is not served
 * by any registry): the signed pay order the app asks WeChat to pay.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
