/*
 * Shows the recharge-success screen. When a merchant secret is present, it copies the transaction
 * type, amount, phone number and a second type value from the launching intent into fields and
 * logs the first three.
 */
package com.miretec.v;

import android.content.Intent;
import android.os.Bundle;

import com.miretec.CSPaySDK;
import com.miretec.R;
import com.miretec.util.Logger;

public class RechargeSucessfulActivity extends WBaseActivity{
	/**
     *  tag
     */
    private static final String tag = "RechargeSuccessfulActivity";
    
    /**
     *  trans_type 交易类型
     */
	private String trans_type = null;
	 
	/**
     *  amount  交易金额
     */
    private String amount = null;
    
    
    /**
     * phone 充值手机号
     */
    private String phone = null;
    
    /**
     * Starts as an empty string, but getStringExtra returns null when the "type2" extra is absent,
     * so after readIntentExtras this field can be null.
     */
    private String type2 = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(tag, "onCreate()...");
		setContentView(R.layout.activity_recharge_sucessful);
		
		readIntentExtras();  //获取传递参数
		
		// Runs even when readIntentExtras has called finish(), because finish() does not end
		// onCreate early.
		CSPaySDK.getInstance().addActivity(this);//添加资源 
	}
	
	// 获取传递参数
	private void readIntentExtras(){
		// With a null secret the screen closes and the intent is never read. All four fields then
		// keep their initial values: null for trans_type, amount and phone, and "" for type2.
		if (appData.getMerchant().getSecret()==null) {
			finish();
		} 
		else {
			Intent intent = getIntent();
			trans_type = intent.getStringExtra("trans_type");
			amount = intent.getStringExtra("amount");
			phone = intent.getStringExtra("phone");
			type2 = intent.getStringExtra("type2");
			Logger.debug(tag, "trans_type: "+trans_type);
			Logger.debug(tag, "amount: "+amount);
			Logger.debug(tag, "phone: "+phone);
		}
	}
	
	 /*
     * (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info(tag, "onRestart()...");
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(tag, "onStart()...");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(tag, "onResume()...");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "onPause()...");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(tag, "onStop()...");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "onDestroy()...");
    }

	@Override
	protected boolean hashTitle() {
		return false;
	}

}
