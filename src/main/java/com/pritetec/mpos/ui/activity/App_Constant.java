/*
 * Mutable statics shared across screens; Merchant_Number is read from preferences once at class
 * load, so later changes to the stored value are not seen.
 */
package com.pritetec.mpos.ui.activity;

import com.pritetec.mpos.plugin.util.MyPreference;

public class App_Constant {
    /**
     * 商户号
     * */
    public static  String Merchant_Number = MyPreference.get("MERC_CD");
    /**
     * 用户手机号
     * */
    public static  String User_Phone = "";
    /**
     * 商户号42
     * **/
    public static  String POSField_MERC_CD_42 = "801290099990099";
    /**
     * 订单号
     */
    public static  String Order_Code = "";
}
