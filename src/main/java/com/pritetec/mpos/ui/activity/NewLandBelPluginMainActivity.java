/*
 * Connects to a Bluetooth card terminal, reads its device info, then runs sign-in (and IC public
 * key download when needed) before opening NewLandBelProcessingActivity. onCreate calls linkPos,
 * which initialises the shared bleController and sends message 0 to handler. That starts
 * getDeviceInfo on a worker thread, which connects and reports to mHandler with what 1 or 2.
 * Message 1 starts SignIn and, through its callback, startActivity; message 2 shows a connection
 * error. startActivity sets flagDestroy, so the next onResume destroys the controller and finishes
 * this screen.
 */
package com.pritetec.mpos.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.pritetec.mpos.data.application.ApplicationEx;
import com.pritetec.mpos.data.entity.ActivityList;
import com.pritetec.mpos.model.ICPublicKey;
import com.pritetec.mpos.model.SignIn;
import com.pritetec.mpos.newland.controller.DeviceController;
import com.pritetec.mpos.newland.controller.impl.DeviceControllerImpl;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.pritetec.mpos.plugin.util.UiUtil;
import com.pritetec.mpos.socket.BaseSocketCtrl;
import com.pritetec.mpos.plugin.util.LogUtil;
import com.pritetec.mpos.utils.MessageUtil;
import com.zalsavan.merchantandroidclient.R;
import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

import java.util.Map;

/***
 * 新大陆插件主页
 */
public class NewLandBelPluginMainActivity extends BaseActivity {

	public static final String TAG = NewLandBelPluginMainActivity.class.getSimpleName();
	/**
	 * Set in onCreate to the most recently created instance; nothing in this class clears it.
	 */
	public static NewLandBelPluginMainActivity instance = null;
	/**
	 * A single controller held statically. onDestroy calls destroy on it, and so does onResume
	 * once flagDestroy is set.
	 */
	public static DeviceController bleController = DeviceControllerImpl.getInstance();
	TextView title;
	/**
	 * Set by startActivity. Once it is true, coming back to this screen destroys the controller
	 * and finishes it.
	 */
	boolean flagDestroy;
	String type;
	private Map<String, Object> resultMap = null;
	private String _deviceToConnect;
	private String _sn = "";
	/**
	 * Receives results from the worker thread in getDeviceInfo: what 1 after device info was read
	 * (deviceInfo may still be null), and what 2 when reading failed.
	 */
	private Handler mHandler = new BaseHandler(this) {
		@Override
		public void baseHandleMessage(Message msg) {
			super.baseHandleMessage(msg);
			if (msg.what == 1) {// 设备获取成功，开始检查签到信息
				// A null deviceInfo ends the flow: the title asks for the device and the screen
				// closes.
				if (deviceInfo != null) {
					String sn = deviceInfo.getCSN();
					// 按照设备序列号判断是否需要重签
					if (SignIn.isNeedSignIn(deviceInfo.getCSN())) {
						// 需要重新签到
						title.setText("正在签到");
						new SignIn(NewLandBelPluginMainActivity.this, bleController, sn, new BaseSocketCtrl.CallBack() {
							@Override
							public void back(boolean flag, Object result) {
								// A failed sign-in shows a dialog whose button closes this screen,
								// and nothing goes on to the next step.
								if (!flag) {
									UiUtil.showDialog(NewLandBelPluginMainActivity.this, "签到失败", "认证失败，请检查您的设备:\n" + "• 设备是否已经被其他商户绑定。\n" + "• 设备是否是示例支付官方指定设备。\n "
											, android.R.drawable.ic_dialog_alert,new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													finish();
												}
											});
								} else {
									title.setText("正在下载IC卡公钥");
									// The public key download runs only after a successful
									// sign-in. Its flag is not checked: both branches below call
									// startActivity, and the IC parameter version check only
									// changes the title.
									new ICPublicKey(NewLandBelPluginMainActivity.this, bleController, new BaseSocketCtrl.CallBack() {
										@Override
										public void back(boolean flag, Object result) {
											// 判断IC卡的参数是否有更新
											if (!ApplicationEx.get().mPOSData.isSameIcParaVer()) {
												title.setText("正在下载IC卡参数");
												startActivity();
											} else {
												startActivity();
											}
										}

										@Override
										public void weChatBack(Map<String, String> response, Object obj) {
										}
									}).start();

								}
							}
							@Override
							public void weChatBack(Map<String, String> response, Object obj) {
							}

						}).start();
					} else {
						// 不需要重新签到
						new SignIn(NewLandBelPluginMainActivity.this, bleController, sn, new BaseSocketCtrl.CallBack() {
							@Override
							public void back(boolean flag, Object result) {
								// Even when no new sign-in is needed, SignIn is still started, and
								// its callback calls startActivity whatever the flag.
								startActivity();
							}

							@Override
							public void weChatBack(Map<String, String> response, Object obj) {
							}

						}).start();
					}

				} else {
					title.setText("请插入设备");
					finish();
				}
			} else if (msg.what == 2) {// 设备获取失败，显示错误信息
				// The worker thread calls finish right after sending 2, so the alert appears only
				// if the screen is not yet finishing when the message is handled.
				if (!isFinishing()) {
					alertToast(NewLandBelPluginMainActivity.this, "请检查您的设备:\n" + "• 设备是否有充足的电量。\n" + "• 设备是否插入正确。\n" + "• 手机设备的音量的开关是否打开。",
							"设备连接失败，请重试!", "确定");
				}
			}
		}
	};
	Intent intent;
	boolean isOpenDeviceBack;
	boolean isTimeOut;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishConfig = true;
		setContentView(R.layout.mishua_act_main);

		title = (TextView) findViewById(R.id.title);
		ActivityList.activityList.add(this);
		instance = this;

		initParas();

		// Touching outside the window does not close the screen while it connects.
		setFinishOnTouchOutside(false);
		// 连接设备
		linkPos();
	}

	private void initParas() {
		// Missing extras are replaced by an empty Bundle, so KEY and DEVICEADDRESS read as null
		// instead of throwing.
		paras = getIntent().getExtras();
		if (paras == null) {
			paras = new Bundle();
		}
		type = paras.getString("KEY");
		_deviceToConnect = paras.getString("DEVICEADDRESS");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (flagDestroy) {
			bleController.destroy();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bleController.destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 with RESULT_OK retries the connection; any other request or result
		// closes the screen.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			linkPos();
		} else {
			finish();
		}
	}

	/**
	 * 连接新大陆pos机
	 */
	private void linkPos() {
		// The DEVICEADDRESS extra selects the terminal. After init, message 0 to handler starts
		// reading the device.
		DeviceConnParams params = new BlueToothV100ConnParams(_deviceToConnect);
		// Disconnect events are only logged, and getUIHandler returns null.
		bleController.init(NewLandBelPluginMainActivity.this, ME3X_DRIVER_NAME, params, new DeviceEventListener<ConnectionCloseEvent>() {
			@Override
			public void onEvent(ConnectionCloseEvent event, Handler uiHandler) {
				// 设备连接断开时的处理
				if (event.isSuccess()) {
					LogUtil.i("设备被客户主动断开！");
				}
				if (event.isFailed()) {
					LogUtil.i("设备链接异常断开！" + event.getException().getMessage());
				}
			}

			@Override
			public Handler getUIHandler() {
				return null;
			}
		});
		//连接pos到手机 
		// 发送消息，开始获取设备sn
		handler.sendEmptyMessage(0);
		LogUtil.i("驱动版本号：" + bleController.getCurrentDriverVersion());
	}

	/**
	 * On failure it logs, sets RESULT_OK, finishes and rethrows as a RuntimeException, which
	 * getDeviceInfo's catch turns into message 2.
	 */
	private void connectDevice() {
		try {
			bleController.connect();
			LogUtil.d(TAG, "设备连接成功...");
		} catch (Exception e1) {
			e1.printStackTrace();
			LogUtil.d(TAG, "设备连接异常断开..." + e1.getMessage());
			setResult(Activity.RESULT_OK);
			finish();
			throw new RuntimeException(e1);
		}
	}
	/**
	 * 获取设备信息
	 */
	private void getDeviceInfo() {
		// Connecting and reading block, so they run on a new thread, and results reach the UI only
		// as messages to mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 连接设备，之后通过设备状态确认连接
					connectDevice();
					// A state other than CONNECTED is only logged, and the info read still goes
					// ahead.
					if (DeviceManager.DeviceConnState.CONNECTED != bleController.getDeviceConnState()) {
						LogUtil.i("apk--设备未连接-", "设备未连接！");
					}
					deviceInfo = bleController.getDeviceInfo();
					MessageUtil.init(NewLandBelPluginMainActivity.this, bleController, deviceInfo);
					// Both branches send what 1; mHandler checks deviceInfo for null itself.
					if (deviceInfo != null) {
						// 发送获取设备sn成功消息
						Message obtainMessage = mHandler.obtainMessage();
						obtainMessage.what = 1;
						mHandler.sendMessage(obtainMessage);
					} else {
						mHandler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// 提示获取失败
					LogUtil.i("apk--获取设备信息失败-", "获取设备信息失败！");
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		}).start();
	}

	private static final String ME3X_DRIVER_NAME = "com.newland.me.ME3xDriver";
	private DeviceInfo deviceInfo = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 starts the device read. Message 1 reconnects through linkPos, which sends
			// 0 again.
			switch (msg.what) {
			case 0:
				getDeviceInfo();
				break;
			case 1:
				linkPos();
				break;
			default:
				break;
			}
		}
	};



	/**
	 * Sets flagDestroy, copies App_Constant.Merchant_Number into mPOSData and opens
	 * NewLandBelProcessingActivity, then clears mPOSData.result.
	 */
	private void startActivity() {
		flagDestroy = true;
		Class<?> c = NewLandBelProcessingActivity.class;
		mPOSData.MERC_CD_TRANSMIT = App_Constant.Merchant_Number;
		if (c != null) {
			Intent mIntent = new Intent(this, c);
			startActivity(mIntent);
			mPOSData.result = "";
		}
	}
}
