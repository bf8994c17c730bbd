/*
 * Entry screen that turns the amount passed in the intent into the two forms POSData keeps, then
 * starts NewLandBleListActivity when the amount is at least 10. The "data" extra holds the amount
 * in minor units as 1 to 12 digits and defaults to "1000"; any other value closes the screen. The
 * order number and phone extras are copied into App_Constant and may be null.
 */
package com.pritetec.mpos.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pritetec.mpos.data.application.ApplicationEx;
import com.pritetec.mpos.newland.controller.DeviceController;
import com.pritetec.mpos.newland.controller.impl.DeviceControllerImpl;
import com.pritetec.mpos.plugin.ui.BaseActivity;

public class MishuaMainAty extends BaseActivity
{
    private String deviceType;
    public static DeviceController controller = DeviceControllerImpl.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ApplicationEx.get().initPOSData();
        mPOSData = ((ApplicationEx) getApplicationContext()).mPOSData;
        initParas();
        String temp = getIntent().getStringExtra("data");
        App_Constant.Order_Code = getIntent().getStringExtra("orderNum") ;
        App_Constant.User_Phone = getIntent().getStringExtra("phone");
        if(temp==null){
            temp = "1000";
        }
        // matches tests the whole string, so an empty value, a sign or a 13th digit all close the
        // screen.
        if(!temp.matches("\\d{1,12}")){
            finish();
            return;
        }
        // Padding to two characters lets the last two become the fraction: "1000" gives "10.00",
        // and "5" gives ".05", which Double.parseDouble still reads as 0.05.
        while(temp.length()<2){
            temp = "0"+temp;
        }
        String[] arr = {temp.substring(0,temp.length()-2),temp.substring(temp.length()-2,temp.length())};
        String result = arr[0]+"."+arr[1];

        int index = result.indexOf(".");
        if(index==-1||index==result.length()-1){
            result+=".00" ;
        }else if(index==result.length()-2){
            result+="0" ;
        }
        mPOSData.TTXN_AMT_4_SHOW = result;

        result = result.replaceAll("\\.","");
        // Left-pads the digits to 12: "10.00" becomes "000000001000", and a 12-digit input needs
        // no padding.
        result = "000000000000".substring(0,12-result.length())+result;
        mPOSData.TTXN_AMT_4 = result;

        if(!"".equals(mPOSData.TTXN_AMT_4_SHOW) && Double.parseDouble(mPOSData.TTXN_AMT_4_SHOW)>=10)
        {
            Intent intent = new Intent(MishuaMainAty.this,NewLandBleListActivity.class);
            intent.putExtra("KEY", "GATHER");
            startActivity(intent);
            finish();

        }
        else
        {
            // The screen stays open after this toast.
            ApplicationEx.get().alertToast("刷卡金额不能小于10元");
        }
    }
    private void initParas()
    {

        paras = getIntent().getExtras();
        if (paras == null)
        {
            paras = new Bundle();
        }
        deviceType = "2";
    }
}
