/*
 * Shows the outcome of a card sale after the signature step. onCreate fills the amount and card
 * number from the shared mPOSData and reads the result flag and code from the launching Intent.
 * show() then picks the success or failure visuals. All three exits reset the application's POS
 * data and clear its result before closing, so the next transaction does not see this one's
 * leftovers.
 */
package com.pritetec.mpos.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetec.mpos.data.application.ApplicationEx;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.zalsavan.merchantandroidclient.R;

public class SignatureResultActivity extends BaseActivity {
	TextView processing_card_num;
	TextView processing_sum;
	ImageView result_img;
	TextView result_text;
	TextView result_hint1,result_hint2;
	TextView sure;
	boolean ret;
	int errorCode;
	public static final String TYPE = "isSignature";
	boolean isQuery;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mishua_act_signature_result);
		processing_card_num = (TextView) findViewById(R.id.processing_card_num);
		processing_sum = (TextView) findViewById(R.id.processing_sum);
		
		result_img = (ImageView) findViewById(R.id.result_img);
		result_text = (TextView) findViewById(R.id.result_text);
		result_hint1=(TextView)findViewById(R.id.result_hint1);
		result_hint2=(TextView)findViewById(R.id.result_hint2);
		sure = (TextView) findViewById(R.id.sure);
		// A leading minus sign on the display amount marks a sale reversal. The title switches and
		// the sign is dropped, so "-12.00" is shown as "12.00".
		if (mPOSData.TTXN_AMT_4_SHOW.indexOf("-")==0) {//消费撤销
			setTitleText("消费撤销");
			processing_sum.setText(mPOSData.TTXN_AMT_4_SHOW.substring(1,mPOSData.TTXN_AMT_4_SHOW.length()));
		}else {
			setTitleText("消费");
			processing_sum.setText(mPOSData.TTXN_AMT_4_SHOW);
		}
		// Missing extras default to false and 0, so a launch without "KEY" is shown as a failure.
		ret = getIntent().getBooleanExtra("KEY",false);
		errorCode = getIntent().getIntExtra("KEY1",0);
		processing_card_num.setText(mPOSData.getPAN_2_SHOW());
		show();

	}

	private void show() {
		if (ret) {
			result_img.setImageResource(R.drawable.mishua_success);
			result_text.setText("交易成功！");
			result_text.setTextColor(Color.parseColor("#FF2EB40F"));
			result_hint1.setVisibility(View.GONE);
			result_hint2.setVisibility(View.GONE);
		} else {
			result_img.setImageResource(R.drawable.mishua_fail);
			// The failure text is mPOSData.F56 as given. The two hint rows are made visible only
			// when it equals the timeout message; otherwise they keep their layout visibility.
			result_text.setText(mPOSData.F56);
			result_text.setTextColor(Color.parseColor("#FFD81CC1"));
			if ("通信超时".equals(mPOSData.F56)) {
				result_hint1.setVisibility(View.VISIBLE);
				result_hint2.setVisibility(View.VISIBLE);
			}
			
		}
		sure.setText("确认");
	}

	/**
	 * result is cleared after initPOSData, so it is set on the data object that the reset leaves
	 * in the application.
	 */
	public void sure(View btn) {
		((ApplicationEx) getApplicationContext()).initPOSData();
		((ApplicationEx) getApplicationContext()).mPOSData.result = "";
		closeActivity(false);
	}
	
	@Override
	public void back(View btn) {
		((ApplicationEx) getApplicationContext()).initPOSData();
		((ApplicationEx) getApplicationContext()).mPOSData.result = "";
		closeActivity(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//改写物理按键-返回逻辑
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((ApplicationEx) getApplicationContext()).initPOSData();
			((ApplicationEx) getApplicationContext()).mPOSData.result = "";
			closeActivity(false);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
