/*
 * Collects a PIN of up to six digits from on-screen keys and lights one dot per typed digit. On
 * confirm it builds a PIN block from the PIN and the card number, encrypts it through
 * bleController, and stores the hex result in mPOSData.PIN_DATA_52. It then runs a Gather
 * transaction whose callback opens SignatureActivity on success or ResultActivity with an error
 * code. sBuffer is the state shared by keyPress, onClick, dealPwdImage and consu, and dealPwdImage
 * must run after every change to it so the dots stay in step. An empty PIN is allowed and is sent
 * as an all-F string without encryption.
 */
package com.pritetec.mpos.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetec.mpos.data.application.ApplicationEx;
import com.pritetec.mpos.data.entity.ActivityList;
import com.pritetec.mpos.model.Gather;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.pritetec.mpos.plugin.ui.ResultActivity;
import com.pritetec.mpos.socket.BaseSocketCtrl.CallBack;
import com.pritetec.mpos.utils.ANSIFormat;
import com.zalsavan.merchantandroidclient.R;
import com.newland.mtype.module.common.pin.WorkingKey;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class PinInputShowActivity extends BaseActivity implements OnClickListener {
	private ImageView m1;
	private ImageView m2;
	private ImageView m3;
	private ImageView m4;
	private ImageView m5;
	private ImageView m6;
	private LinearLayout cancel, correct, closetext, confirm;
	/**
	 * Typed digits; keyPress caps it at 6, cancel empties it, correct removes the last digit, and
	 * consu reads it.
	 */
	StringBuffer sBuffer = new StringBuffer();
	private TextView money;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mishua_xiaozhi_psw_gather);
		m1 = (ImageView) this.findViewById(R.id.m1);
		m2 = (ImageView) this.findViewById(R.id.m2);
		m3 = (ImageView) this.findViewById(R.id.m3);
		m4 = (ImageView) this.findViewById(R.id.m4);
		m5 = (ImageView) this.findViewById(R.id.m5);
		m6 = (ImageView) this.findViewById(R.id.m6);
		
		cancel = (LinearLayout) this.findViewById(R.id.cancel);
		correct = (LinearLayout) this.findViewById(R.id.correct);
		closetext = (LinearLayout) this.findViewById(R.id.closetext);
		confirm = (LinearLayout) this.findViewById(R.id.confirm);
		
		money = (TextView) findViewById(R.id.money);
		
		ActivityList.activityList.add(this);
		setTitleText("输入密码");
		
		// Created once here; consu shows it, and it is dismissed on encryption failure or when the
		// transaction callback fires.
		progressDialog = alertProgressDialog("正在消费。。。");
		cancel.setOnClickListener(this);
		correct.setOnClickListener(this);
		closetext.setOnClickListener(this);
		confirm.setOnClickListener(this);

		// The display amount comes from the shared transaction data set by an earlier screen.
		String moneySum = mPOSData.TTXN_AMT_4_SHOW;
		money.setText(moneySum);

    }
	/**
	 * Appends the pressed key's text unless 6 characters are already held or the key is "."; for
	 * example, "12345" plus "7" gives "123457" and any further press is ignored. The dots are
	 * redrawn either way.
	 */
	public void keyPress(View btn) {
		String text=((TextView)btn).getText().toString();
        if(sBuffer.length()< 6&&!".".equals(text))
            sBuffer.append(text);
       
        dealPwdImage();

    }
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel) {
			sBuffer.delete(0, sBuffer.length());
			dealPwdImage();
		} else if (v.getId() == R.id.correct) {
			// The guard keeps delete from failing on an empty buffer.
			if(sBuffer.length() > 0){
				sBuffer.delete(sBuffer.length() - 1, sBuffer.length());
			}
			dealPwdImage();
		} else if (v.getId() == R.id.closetext) {
			// The dialog's content is replaced after show(); its two buttons either just close the
			// dialog or also finish this screen, abandoning the trade.
			final AlertDialog alertDialog = new  AlertDialog.Builder(this ).create();  
			alertDialog.show(); 
		    Window window = alertDialog.getWindow();  
		    window.setContentView(R.layout.mishua_mydialog);  
			TextView title = (TextView)window.findViewById(R.id.mydialog_title);
			TextView cancle = (TextView)window.findViewById(R.id.mydialog_cancle);
			TextView ok = (TextView)window.findViewById(R.id.mydialog_ok);
			
			title.setText("是否确认取消交易？");
			
			cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					PinInputShowActivity.this.finish();
				}
			});
		} else if (v.getId() == R.id.confirm) {
			// A partial PIN of 1 to 5 digits is rejected with a toast. Only 0 or 6 digits proceed,
			// and 0 takes the no-PIN path in consu.
			if(sBuffer.length() > 0){
				if(sBuffer.length() < 6){
					ApplicationEx.get().alertToast("密码错误");
				}else{
					consu();
				}
			}else{
				consu();
			}
		}
	}
	/**
	 * Lights the first n dots, where n is the buffer length; for n = 3, dots one to three are
	 * active and four to six are not. Any length outside 1 to 6, including 0, shows all six
	 * inactive.
	 */
	public void dealPwdImage(){
		if(sBuffer.length() == 1){
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_m);
			m3.setImageResource(R.drawable.mishua_m);
			m4.setImageResource(R.drawable.mishua_m);
			m5.setImageResource(R.drawable.mishua_m);
			m6.setImageResource(R.drawable.mishua_m);
		}else if(sBuffer.length() == 2){
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_mactive);
			m3.setImageResource(R.drawable.mishua_m);
			m4.setImageResource(R.drawable.mishua_m);
			m5.setImageResource(R.drawable.mishua_m);
			m6.setImageResource(R.drawable.mishua_m);
			
		}else if(sBuffer.length() == 3){
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_mactive);
			m3.setImageResource(R.drawable.mishua_mactive);
			m4.setImageResource(R.drawable.mishua_m);
			m5.setImageResource(R.drawable.mishua_m);
			m6.setImageResource(R.drawable.mishua_m);
			
		}else if(sBuffer.length() == 4){
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_mactive);
			m3.setImageResource(R.drawable.mishua_mactive);
			m4.setImageResource(R.drawable.mishua_mactive);
			m5.setImageResource(R.drawable.mishua_m);
			m6.setImageResource(R.drawable.mishua_m);
			
		}else if(sBuffer.length() == 5){
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_mactive);
			m3.setImageResource(R.drawable.mishua_mactive);
			m4.setImageResource(R.drawable.mishua_mactive);
			m5.setImageResource(R.drawable.mishua_mactive);
			m6.setImageResource(R.drawable.mishua_m);
			
		}else if(sBuffer.length() == 6){
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_mactive);
			m3.setImageResource(R.drawable.mishua_mactive);
			m4.setImageResource(R.drawable.mishua_mactive);
			m5.setImageResource(R.drawable.mishua_mactive);
			m6.setImageResource(R.drawable.mishua_mactive);
			
		}else {
			m1.setImageResource(R.drawable.mishua_m);
			m2.setImageResource(R.drawable.mishua_m);
			m3.setImageResource(R.drawable.mishua_m);
			m4.setImageResource(R.drawable.mishua_m);
			m5.setImageResource(R.drawable.mishua_m);
			m6.setImageResource(R.drawable.mishua_m);
			
		}
	}
	
    /**
     * Returns null for null input, an odd length, or any non-hex character. Otherwise each pair of
     * characters becomes one byte as high << 4 plus low; for example, "3F" gives 3 << 4 = 48, plus
     * 15, for 63, and "FF" gives 255, which the byte cast stores as -1.
     */
    private byte[] hexString2ByteArray(String hexString) {
		if (hexString == null) {
			return null;
		}
		if (hexString.length() % 2 != 0) {
			return null;
		}

		byte[] result = new byte[hexString.length() / 2];
		char highChar;
		char lowChar;
		int high;
		int low;
		int highShift;
		for (int index = 0; index < hexString.length() / 2; index++) {
			highChar = hexString.charAt(index * 2);
			lowChar = hexString.charAt(index * 2 + 1);
			high = hexChar2Byte(highChar);
			low = hexChar2Byte(lowChar);
			if (high < 0 || low < 0) {
				return null;
			}
			highShift = high << 4;
			result[index] = (byte) (highShift + low);
		}
		return result;
	}

	/**
	 * Maps one hex digit in either case to 0 to 15, and anything else to -1, which
	 * hexString2ByteArray treats as invalid input.
	 */
	private byte hexChar2Byte(char ch) {
		byte byteCode;
		if (ch >= '0' && ch <= '9') {
			byteCode = (byte) (ch - '0');
		} else if (ch >= 'a' && ch <= 'f') {
			byteCode = (byte) (ch - 'a' + 10);
		} else if (ch >= 'A' && ch <= 'F') {
			byteCode = (byte) (ch - 'A' + 10);
		} else {
			byteCode = -1;
		}
		return byteCode;
	}
	
	
	/**
	 * The work is posted to a Handler made on the calling thread, so it runs on that thread after
	 * the current click handling returns; the progress dialog is shown first.
	 */
	public void consu(){
		progressDialog.show();
		try {
			final String pin = sBuffer.toString();
			Handler parHandler = new Handler();
			parHandler.post(new Runnable() {
				@Override
				public void run() {
					String strKey = "";
					// 未输入密码时以全F填充
					if ("".equals(pin)||pin==null){
						strKey="ffffffffffffffff";
					}else {
						WorkingKey workingKey = new WorkingKey(2);
						// An empty PAN_2 is replaced by a fixed digit string so ANSIFormat always
						// receives a value.
						String pan = TextUtils.isEmpty(mPOSData.PAN_2)? "0000000000000000000":mPOSData.PAN_2;
						
						// The PIN block is produced as hex text, turned into bytes, and encrypted
						// by the connected device with the working key.
						ANSIFormat ansi = new ANSIFormat(pin, pan);
						byte[] encrypt;
						try {
							encrypt = bleController.encrypt(workingKey, hexString2ByteArray(ansi.process(pin, pan)));
						} catch (Exception e) {
							encrypt = null;
						}
						// A failed encryption, whether it threw or returned null, only dismisses
						// the progress dialog, so the user stays on this screen and no transaction
						// starts.
						if (encrypt == null) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							return;
						}
						// Each encrypted byte becomes two uppercase hex characters; for example,
						// byte -1 gives "FF".
						for (int i = 0; i < encrypt.length; i++) {
							strKey+=String.format("%02X", encrypt[i]);
						}
					}
					// Set before Gather starts, so the transaction runs with this PIN field in the
					// shared data.
					mPOSData.PIN_DATA_52 = strKey;
					new Gather(PinInputShowActivity.this, bleController, new CallBack() {
						@Override
						public void back(boolean b, Object obj) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							if (b) {
								startActivityCloseMine(new Intent(PinInputShowActivity.this, SignatureActivity.class));
							} else {
								startActivityCloseMine(new Intent(PinInputShowActivity.this, ResultActivity.class).putExtra("KEY", (Integer) obj));
							}
							
						}
						
						@Override
						public void weChatBack(Map<String, String> containmap, Object obj) {
						}
					}).start(); 	
				}
			});
			
		} catch (Exception e) {
			// This catch covers only the setup and posting. The Runnable runs later, outside this
			// try, so exceptions thrown inside it are not caught here.
			if (progressDialog!=null){
				progressDialog.dismiss();			}
		}
	}
	
}
