/*
 * Collects a PIN of up to six digits from on-screen keys, shows its length through six indicator
 * images, and on confirm turns it into field 52 data for a sale. keyPress and the cancel and
 * correct keys edit the shared sBuffer, then call dealPwdImage to redraw the indicators. consu
 * formats the PIN with the account number through ANSIFormat and converts the hex result to bytes.
 * It encrypts them with bleController, stores the uppercase hex in mPOSData.PIN_DATA_52 and starts
 * Gather. The Gather callback closes the progress dialog, then shows a success dialog or opens
 * ResultActivity with the returned code.
 */
package com.pritetec.mpos.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pritetec.mpos.socket.BaseSocketCtrl;
import com.pritetec.mpos.utils.ANSIFormat;
import com.zalsavan.merchantandroidclient.R;
import com.newland.mtype.module.common.pin.WorkingKey;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewLandBelPinInputShowActivity extends BaseActivity implements OnClickListener {
	private ImageView m1;
	private ImageView m2;
	private ImageView m3;
	private ImageView m4;
	private ImageView m5;
	private ImageView m6;
	private LinearLayout cancel;
	private LinearLayout correct;
	private LinearLayout closetext;
	private LinearLayout confirm;
	private TextView money;
	private ProgressDialog progressDialog;
	/**
	 * Digits typed so far. In this class keyPress stops it at six characters, cancel empties it
	 * and correct drops the last one, so its length stays between 0 and 6 and drives dealPwdImage.
	 */
	StringBuffer sBuffer = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mishua_xiaozhi_psw_gather);
		ActivityList.activityList.add(this);
		m1 = (ImageView) findViewById(R.id.m1);
		m2 = (ImageView) findViewById(R.id.m2);
		m3 = (ImageView) findViewById(R.id.m3);
		m4 = (ImageView) findViewById(R.id.m4);
		m5 = (ImageView) findViewById(R.id.m5);
		m6 = (ImageView) findViewById(R.id.m6);
		cancel = (LinearLayout) findViewById(R.id.cancel);
		correct = (LinearLayout) findViewById(R.id.correct);
		closetext = (LinearLayout) findViewById(R.id.closetext);
		confirm = (LinearLayout) findViewById(R.id.confirm);
		money = (TextView) findViewById(R.id.money);
		setTitleText("输入密码");
		// The dialog is built here but only shown once consu runs.
		progressDialog = alertProgressDialog("正在消费。。。");
		cancel.setOnClickListener(this);
		correct.setOnClickListener(this);
		closetext.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// The amount text is taken from mPOSData as it is, already meant for display, with no
		// reformatting here.
		String moneySum = mPOSData.TTXN_AMT_4_SHOW;
		money.setText(moneySum);
	}

	@Override
	public void onClick(final View v) {		
		if (v.getId() == R.id.cancel) {
			sBuffer.delete(0, sBuffer.length());
			dealPwdImage();
		} else if (v.getId() == R.id.correct) {
			if (sBuffer.length() > 0) {
				// Removes one trailing digit; the length check stops an empty buffer from giving
				// delete a negative start index.
				sBuffer.delete(sBuffer.length() - 1, sBuffer.length());
			}
			dealPwdImage();
		} else if (v.getId() == R.id.closetext) {
			// Asks for confirmation before leaving. Only the ok button finishes the screen, and
			// the other button just dismisses the dialog, so the typed PIN is kept in that case.
			// The custom layout is set after show(), once the dialog window exists.
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.mishua_mydialog);
			TextView title = (TextView) window.findViewById(R.id.mydialog_title);
			TextView cancle = (TextView) window.findViewById(R.id.mydialog_cancle);
			TextView ok = (TextView) window.findViewById(R.id.mydialog_ok);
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
					finish();
				}
			});
		} else if (v.getId() == R.id.confirm) {
			// A partial PIN of 1 to 5 digits is rejected. An empty buffer or exactly six digits
			// goes on to consu, where an empty PIN is sent as a fixed value.
			if (sBuffer.length() > 0 && sBuffer.length() < 6) {
				ApplicationEx.get().alertToast("密码错误");
			} else {
				consu();
			}
		}
	}

	/**
	 * Uses the pressed key's label as the character to add. A label of "." is ignored, and presses
	 * after six characters only redraw the indicators.
	 */
	public void keyPress(View btn) {
		String text = ((TextView) btn).getText().toString();

		if (sBuffer.length() < 6 && !".".equals(text)) {
			sBuffer.append(text);
		}
		dealPwdImage();
	}

	/**
	 * Lights the first N indicators and dims the rest, where N is the buffer length. For example,
	 * length 3 makes m1 to m3 active and leaves m4 to m6 plain. Any other length, including 0,
	 * dims all six.
	 */
	public void dealPwdImage() {
		if (sBuffer.length() == 1) {
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_m);
			m3.setImageResource(R.drawable.mishua_m);
			m4.setImageResource(R.drawable.mishua_m);
			m5.setImageResource(R.drawable.mishua_m);
			m6.setImageResource(R.drawable.mishua_m);
		} else if (sBuffer.length() == 2) {
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_mactive);
			m3.setImageResource(R.drawable.mishua_m);
			m4.setImageResource(R.drawable.mishua_m);
			m5.setImageResource(R.drawable.mishua_m);
			m6.setImageResource(R.drawable.mishua_m);
		} else if (sBuffer.length() == 3) {
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_mactive);
			m3.setImageResource(R.drawable.mishua_mactive);
			m4.setImageResource(R.drawable.mishua_m);
			m5.setImageResource(R.drawable.mishua_m);
			m6.setImageResource(R.drawable.mishua_m);
		} else if (sBuffer.length() == 4) {
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_mactive);
			m3.setImageResource(R.drawable.mishua_mactive);
			m4.setImageResource(R.drawable.mishua_mactive);
			m5.setImageResource(R.drawable.mishua_m);
			m6.setImageResource(R.drawable.mishua_m);
		} else if (sBuffer.length() == 5) {
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_mactive);
			m3.setImageResource(R.drawable.mishua_mactive);
			m4.setImageResource(R.drawable.mishua_mactive);
			m5.setImageResource(R.drawable.mishua_mactive);
			m6.setImageResource(R.drawable.mishua_m);
		} else if (sBuffer.length() == 6) {
			m1.setImageResource(R.drawable.mishua_mactive);
			m2.setImageResource(R.drawable.mishua_mactive);
			m3.setImageResource(R.drawable.mishua_mactive);
			m4.setImageResource(R.drawable.mishua_mactive);
			m5.setImageResource(R.drawable.mishua_mactive);
			m6.setImageResource(R.drawable.mishua_mactive);
		} else {
			m1.setImageResource(R.drawable.mishua_m);
			m2.setImageResource(R.drawable.mishua_m);
			m3.setImageResource(R.drawable.mishua_m);
			m4.setImageResource(R.drawable.mishua_m);
			m5.setImageResource(R.drawable.mishua_m);
			m6.setImageResource(R.drawable.mishua_m);
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 replaces progressDialog with a fresh dialog and shows it; other codes are
			// ignored.
			switch (msg.what) {
			case 0:
				progressDialog = alertProgressDialog("正在消费。。。");
				progressDialog.show();
				break;
			default:
				break;
			}
		}
	};

	// 将16进制字符串转换为byte[]
	private byte[] hexString2ByteArray(String str) {
		// Returns null for null input, an odd length or any non-hex character. Otherwise each pair
		// of characters becomes one byte, high nibble first; for example "3A" gives (3 << 4) + 10
		// = 58.
		if (str == null) {
			return null;
		} else if (str.length() % 2 == 0) {
			byte[] byteArray = new byte[str.length() / 2];
			char ch_1;
			char ch_2;
			int int_1;
			int int_2;

			for (int i = 0; i < str.length() / 2; i++) {
				ch_1 = str.charAt(i * 2);
				ch_2 = str.charAt(i * 2 + 1);
				int_1 = hexChar2Byte(ch_1);
				int_2 = hexChar2Byte(ch_2);
				if ((int_1 < 0) || (int_2 < 0)) {
					return null;
				} else {
					int_1 = (int_1 << 4);
					// The sum can exceed 127: "FF" gives 240 + 15 = 255, and the byte cast stores
					// it as -1, which keeps the same bit pattern.
					byteArray[i] = (byte) (int_1 + int_2);
				}
			}
			return byteArray;
		} else {
			return null;
		}
	}

	/**
	 * Accepts digits and both letter cases. Any other character returns -1, so the caller rejects
	 * the whole string.
	 */
	private byte hexChar2Byte(char ch) {
		if ((ch >= '0') && (ch <= '9')) {
			return (byte) (ch - '0');
		} else if ((ch >= 'a') && (ch <= 'f')) {
			return (byte) (ch - 'a' + 10);
		} else if ((ch >= 'A') && (ch <= 'F')) {
			return (byte) (ch - 'A' + 10);
		} else {
			return (byte) -1;
		}
	}

	@SuppressLint("HandlerLeak")
	public void consu() {
		// The dialog is shown first. The posted task dismisses it when encryption gives no key, or
		// else in the Gather callback.
		progressDialog.show();
		try {
			final String pin = sBuffer.toString();
			// This Handler is bound to the calling thread's looper, so the task runs later on that
			// same thread after onClick returns, not in the background.
			Handler paraHandler = new Handler();
			paraHandler.post(new Runnable() {
				public void run() {
					String strKey = "";

					// A non-empty PIN is encrypted. An empty one, which onClick lets through, gets
					// the fixed value in the else branch.
					if ((!"".equals(pin) && null != pin)) {
						WorkingKey wk = new WorkingKey(2);
						String accno;
						// When no account number is known, a fixed digit string takes its place in
						// the ANSI formatting.
						if (TextUtils.isEmpty(mPOSData.PAN_2)) {
							accno = "0000000000000000000";
						} else {
							accno = mPOSData.PAN_2;
						}

						ANSIFormat pass = new ANSIFormat(pin, accno);

						byte[] bKey;
						try {
							// pass.process gives a hex string that is turned into bytes and
							// encrypted with the working key. Any exception during formatting or
							// encryption is handled the same way as a null result.
							bKey = bleController.encrypt(wk, hexString2ByteArray(pass.process(pin, accno)));
						} catch (Exception e) {
							bKey = null;
						}
						// Without a key the screen only closes the progress dialog and stays open;
						// no field 52 value is stored and Gather is not started.
						if (bKey == null) {
							progressDialog.dismiss();
							return;
						}
						// Each byte adds two uppercase hex digits, so 8 bytes give 16 characters.
						// %02X prints a negative byte as its unsigned value, so -1 gives "FF".
						for (int i = 0; i < bKey.length; i++) {
							strKey += (String.format("%02X", bKey[i]));
						}
					} else {
						strKey = "ffffffffffffffff";
					}
					// Set before Gather is constructed and started.
					mPOSData.PIN_DATA_52 = strKey;
					new Gather(NewLandBelPinInputShowActivity.this, bleController, new BaseSocketCtrl.CallBack() {
						@Override
						public void back(boolean flag, Object result) {
							progressDialog.dismiss();
							if (flag == true) {
								final AlertDialog alertDialog = new AlertDialog.Builder(NewLandBelPinInputShowActivity.this)
										.create();
								alertDialog.show();
								Window window = alertDialog.getWindow();
								window.setContentView(R.layout.mishua_mydialog_ok);
								TextView msg = (TextView) window.findViewById(R.id.mydialog_message);
								TextView ok = (TextView) window.findViewById(R.id.mydialog_ok);
								// The success message uses mPOSData.F56 when it holds non-blank
								// text, and a fixed text otherwise.
								if (StringUtils.isNotBlank(mPOSData.F56)) {
									msg.setText(mPOSData.F56);
								} else {
									msg.setText("消费成功");
								}
								ok.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
										// OK also finishes the signature screens whose static
										// instances are set, then finishes this screen.
										if (SignatureActivity.instance != null) {
											SignatureActivity.instance.finish();
										}
										if (SignatureAffirmActivity.instance != null) {
											SignatureAffirmActivity.instance.finish();
										}
										NewLandBelPinInputShowActivity.this.finish();
									}
								});
							} else {
								// On failure, result must be an Integer, because it is cast for
								// the KEY extra passed to ResultActivity.
								startActivityCloseMine(new Intent(NewLandBelPinInputShowActivity.this, ResultActivity.class)
										.putExtra("KEY", (Integer) result));
							}
						}

						@Override
						public void weChatBack(Map<String, String> response, Object obj) {
						}
					}).start();
				}
			});

		} catch (Exception e) {
			// Only exceptions raised while posting the task reach this catch; the task body runs
			// later, outside this try.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
}
