/*
 * Shows a failed transaction: the amount, the card number from the shared POS data, and the
 * failure text in F56. An amount beginning with "-" switches the title to the void wording and
 * drops the sign. The int extra under KEY chooses the buttons: 1 adds cancel and a resubmit label,
 * 3 shows a plain confirm, and anything else offers the transaction record. The back key, the
 * title back button and cancel all reset the application's POS data and broadcast a close to
 * screens without finishConfig; the main button only finishes.
 */
package com.pritetec.mpos.plugin.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetec.mpos.data.application.ApplicationEx;
import com.pritetec.mpos.plugin.util.LogUtil;
import com.zalsavan.merchantandroidclient.R;

public class ResultActivity extends BaseActivity {

	/** 卡号 */
	TextView processing_card_num;
	/** 交易金额标识符 */
	TextView processing_sum_label;
	/** 交易金额 */
	TextView processing_sum;
	/** 结果图片 */
	ImageView result_img;
	/** 结果文字 */
	TextView result_text;
	/** 结果提示1 */
	TextView result_hint1;
	/** 结果提示2 */
	TextView result_hint2;
	/** 确认 */
	TextView sure;
	/** 取消 */
	TextView cancel;

	boolean isQuery;
	int ret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mishua_act_result);

		processing_card_num = (TextView) findViewById(R.id.processing_card_num);// 卡号
		processing_sum = (TextView) findViewById(R.id.processing_sum);// 付款金额
		result_img = (ImageView) findViewById(R.id.result_img);// 结果图片
		result_text = (TextView) findViewById(R.id.result_text);// 结果文字
		result_hint1 = (TextView) findViewById(R.id.result_hint1);// 提示
		result_hint2 = (TextView) findViewById(R.id.result_hint2);// 提示
		sure = (TextView) findViewById(R.id.sure);// 确认
		cancel = (TextView) findViewById(R.id.cancel);// 取消交易
		processing_sum_label = (TextView) findViewById(R.id.processing_sum_label);// 交易金额标识

		if (mPOSData != null && mPOSData.TTXN_AMT_4_SHOW != null && mPOSData.TTXN_AMT_4_SHOW.indexOf("-") == 0) {
			setTitleText("消费撤销");
			// For example "-12.00" is shown as "12.00" under the void title.
			processing_sum.setText(mPOSData.TTXN_AMT_4_SHOW.substring(1, mPOSData.TTXN_AMT_4_SHOW.length()));
		} else {
			setTitleText("消费");// 标题
			processing_sum.setText(mPOSData.TTXN_AMT_4_SHOW);// 付款金额
		}

		// Defaults to 0 when the extra is missing, which takes the last branch in show().
		ret = getIntent().getIntExtra(KEY, 0);
		LogUtil.i("apk---ret-ret--", ret);
		processing_card_num.setText(mPOSData.getPAN_2_SHOW());// 卡号
		show();
	}

	private void show() {
		result_img.setImageResource(R.drawable.mishua_fail);
		result_text.setText(mPOSData.F56);
		result_text.setTextColor(Color.parseColor("#FFD81CC1"));
		// Only the timeout message also reveals both hint lines.
		if ("通信超时".equals(mPOSData.F56)) {
			result_hint1.setVisibility(View.VISIBLE);
			result_hint2.setVisibility(View.VISIBLE);
		}
		if (ret == 1) {
			cancel.setVisibility(View.VISIBLE);
			sure.setText("重新提交");
		} else if (ret == 3) {
			sure.setText("确认");
			cancel.setVisibility(View.GONE);
		} else {
			sure.setText("查看交易记录");
			cancel.setVisibility(View.GONE);
		}
	}

	/** 查看 **/
	public void sure(View btn) {
		finish();
	}

	/** 取消 **/
	public void cancel(View btn) {
		((ApplicationEx) getApplicationContext()).initPOSData();
		mPOSData.result = "";
		closeActivity(false);
	}

	@Override
	public void back(View btn) {
		((ApplicationEx) getApplicationContext()).initPOSData();
		((ApplicationEx) getApplicationContext()).mPOSData.result = "";
		closeActivity(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isOK = false;
		switch (keyCode) {
		// Key code 4 is the Android back key.
		case 4:
			((ApplicationEx) getApplicationContext()).initPOSData();
			((ApplicationEx) getApplicationContext()).mPOSData.result = "";
			closeActivity(false);
			// Returning true consumes the key, so the default back handling does not also run; the
			// broadcast does the closing instead.
			isOK = true;
			break;
		default:
			isOK = super.onKeyDown(keyCode, event);
			break;
		}
		return isOK;
	}
}
