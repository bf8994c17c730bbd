/*
 * Scans a QR or barcode through the camera preview and either hands the decoded text back to the
 * launching activity or, when the FLAG extra is "1", submits it as a payment request to a SOAP web
 * service. The surface callbacks and onResume open the camera and create a CaptureActivityHandler,
 * which delivers decoded results to handleDecode. In pay mode handleDecode builds an encrypted
 * JSON request with genReq3 and starts getData on a worker thread through run. getData posts the
 * outcome to wHandler on the main thread, which opens the success screen, shows a confirm dialog
 * or shows an error. Dialog button clicks come back through onDialogClick, where confirming
 * resends the request with a different type code.
 */
package com.miretec.zxing.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.miretec.CSPaySDK;
import com.miretec.R;
import com.miretec.app.DialogInfo;
import com.miretec.app.MessageButton;
import com.miretec.model.LoginModel1;
import com.miretec.model.PayModel;
import com.miretec.util.AppUtil;
import com.miretec.util.BusinessUtil;
import com.miretec.util.DesCrypto;
import com.miretec.util.DialogClickListener;
import com.miretec.util.HashUtil;
import com.miretec.util.LoadingDialog2;
import com.miretec.util.Logger;
import com.miretec.util.MessageDialog;
import com.miretec.util.ResultData;
import com.miretec.v.RechargeSucessfulActivity;
import com.miretec.v.WBaseActivity;
import com.miretec.zxing.camera.CameraManager;
import com.miretec.zxing.decoding.CaptureActivityHandler;
import com.miretec.zxing.decoding.InactivityTimer;
import com.miretec.zxing.view.ViewfinderView;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly.
 * A scanned code is either returned to the caller or, in pay mode, sent to the
 * payment service.
 */

public class CaptureActivity extends WBaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener, DialogClickListener,
		Runnable{

	private static final String tag = "CaptureActivity";
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Created once the camera driver opens and set back to null in onPause, so getHandler returns
	 * null while no camera is active.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Records whether the preview surface already exists, so onResume can open the camera at once
	 * instead of waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private TextView tv_cancel_scan;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Last decoded text, kept so that a confirmed retry in onDialogClick can rebuild the request
	 * from it.
	 */
	private String resultString;
	/**
	 * FLAG intent extra; only the value "1" switches handleDecode into pay mode.
	 */
	private String flag;
	private String amount;
	private String trans_type;

	/**
	 * SOAP method name read by getData; it is set to qrPayJson in handleDecode and reused
	 * unchanged by the retry in onDialogClick.
	 */
	private String methodName;
	/**
	 * Encrypted request body that run passes to getData, so it must be assigned before the worker
	 * thread starts.
	 */
	private String encStr;
	private Thread thread;
	private LoadingDialog2 wDialog = null;
	private String phone;
	/**
	 * When this equals "phonePay" the cancel link is hidden in onResume; the value is also
	 * forwarded to the success screen.
	 */
	private String phonePay = null;
	private String type2 = "";
	private String orderNo = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(tag, "onCreate()...");

		setContentView(R.layout.capture);
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		tv_cancel_scan = (TextView) findViewById(R.id.tv_cancel_scan);
		TextView capture_value = (TextView) findViewById(R.id.capture_value);
		// Without a login secret no request can be encrypted, so the screen closes at once; the
		// activity is still registered with CSPaySDK below.
		if (appData.getLoginInfo().getSecret() == null) {
			finish();
		} else {

			hasSurface = false;

			inactivityTimer = new InactivityTimer(this);

			Intent intent = this.getIntent();
			flag = intent.getStringExtra("FLAG");
			amount = intent.getStringExtra("amount");
			trans_type = intent.getStringExtra("trans_type");
			String s1 = intent.getStringExtra("capture_value");
			orderNo = intent.getStringExtra("orderNo");
			phone = intent.getStringExtra("phone");
			phonePay = intent.getStringExtra("phonePay");
			type2 = intent.getStringExtra("type2");
			// Pads the displayed amount to two decimals: "5" becomes "5.00", "5.5" splits into two
			// parts with a one-digit tail and becomes "5.50", "5." splits into one part and
			// becomes "5.00", and "5.25" is left unchanged.
			if (s1 != null) {
				String[] s = s1.split("\\.");

				if (!s1.endsWith(".00") && !s1.contains(".")) {
					s1 = s1 + ".00";
				} else if (s.length > 1 && s[1].length() == 1) {
					s1 = s1 + "0";
				} else if (s.length == 1) {
					s1 = s1 + "00";
				}
				capture_value.setText("¥ " + s1);
			}
		}
		CSPaySDK.getInstance().addActivity(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.info(tag, "onRestart()...");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.info(tag, "onStart()...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(tag, "onResume()...");

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// On a later resume the surface may still exist and surfaceCreated will not fire again, so
		// the camera is opened directly; otherwise surfaceCreated opens it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off, while vibration stays enabled in
		// every mode.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		tv_cancel_scan.setOnClickListener(this);

		if ("phonePay".equals(phonePay)) {
			tv_cancel_scan.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info(tag, "onPause()...");

		// Decoding is stopped before the camera driver is closed, and the beep player is released;
		// onResume recreates the player and initCamera recreates the handler.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.info(tag, "onStop()...");
	}

	/**
	 * A valid barcode has been found, so give an indication of success and
	 * handle the result.
	 *
	 * @param rawResult
	 *            The contents of the barcode.
	 */

	public void handleDecode(Result rawResult) {
		Logger.debug(tag, "handleDecode()...");

		// Reports the scan to the inactivity timer before the result is acted on.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();

		resultString = rawResult.getText();
		Logger.debug(tag, resultString + "===========resultString");
		// An empty decoded text only shows a toast; the screen stays open and nothing is returned
		// or sent.
		if ("".equals(resultString)) {
			Toast.makeText(CaptureActivity.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {

			// Pay mode shows a loading dialog that wHandler or onDialogClick later dismisses, then
			// sends the request off the main thread.
			if (flag != null && "1".equals(flag)) {
				String message = "正在充值...";
				wDialog = new LoadingDialog2(CaptureActivity.this);
				wDialog.show();
				wDialog.setMessage(message);
				wDialog.hideImage();

				// "con" is stored as the request's order_no, and "005" is the type code that is
				// also folded into the signature.
				encStr = genReq3(amount, resultString, "con", "005");
				methodName = "qrPayJson";
				thread = new Thread(this);
				thread.start();

			} else {
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("result", resultString);
				Logger.debug(tag, resultString + "===========resultString");
				resultIntent.putExtras(bundle);

				ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo mobileInfo = cwjManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo.State gprs = mobileInfo != null ? mobileInfo
						.getState() : NetworkInfo.State.DISCONNECTED;
				NetworkInfo wifiInfo = cwjManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo.State wifi = wifiInfo != null ? wifiInfo
						.getState() : NetworkInfo.State.DISCONNECTED;
				// The missing-network toast is only informational; the result is still returned
				// and the screen finishes either way.
				if (gprs == NetworkInfo.State.DISCONNECTED
						&& wifi == NetworkInfo.State.DISCONNECTED) {
					Toast.makeText(CaptureActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}
				setResult(RESULT_OK, resultIntent);
				this.finish();
			}
		}
	}

	/**
	 * Builds the payment request, where number1 is the amount, ID the scanned code, number the
	 * value stored as order_no and number2 the type code. The model is serialized to JSON,
	 * DES-encrypted with the login secret and Base64-encoded, then wrapped with the user id in a
	 * LoginModel1 JSON. Returns null when the secret is null.
	 */
	@SuppressLint("SimpleDateFormat")
	private String genReq3(String number1, String ID, String number,
			String number2) {
		String ret = null;

		String secret = appEnv.getAppData().getLoginInfo().getSecret(); // 密钥
		String userId = appEnv.getAppData().getLoginInfo().getUserId();

		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String trans_date0 = format.format(date);

		Date date1 = new Date();
		SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
		String trans_date1 = format1.format(date1);

		// Six-digit transaction number in the range 100000 to 999999; a random value of 0.5 gives
		// (4.5 + 1) * 100000 = 550000.
		String str = "" + (int) ((Math.random() * 9 + 1) * 100000);
		String chanel_id = "APP"; // 渠道
		String mchnt_cd = appEnv.getAppData().getLoginInfo().getMerCode(); // 商户代码
		String term_cd = appEnv.getAppData().getLoginInfo().getTermId(); // 终端号
		String branch_id = appEnv.getAppData().getLoginInfo().getBranchId(); // 营销机构
		String qr_info = "";
		String rsp_code = "";
		String rsp_msg = "";
		// Signature input is merchant code, terminal id, branch id, trans_type, type code and
		// amount concatenated in that order, so reordering the fields changes the digest.
		String md5 = mchnt_cd + term_cd + branch_id + trans_type + number2
				+ number1;
		if (secret != null) {
			String MD5userId = HashUtil.md5(md5); // MD5 签名

			PayModel model = new PayModel();
			model.setBranch_id(branch_id);
			model.setChanel_id(chanel_id);
			model.setMchnt_cd(mchnt_cd);
			model.setOrder_no(number);
			model.setOrderno(orderNo);
			model.setQr_code(ID);
			model.setQr_info(qr_info);
			model.setRsp_code(rsp_code);
			model.setRsp_msg(rsp_msg);
			model.setTerm_cd(term_cd);
			model.setTrans_amt(number1);
			model.setTrans_date(trans_date0);
			model.setTrans_no(str);
			model.setTrans_time(trans_date1);
			model.setTrans_type(trans_type);
			model.setType(number2);
			model.setVerifyCode(MD5userId); // MD5密钥

			Gson son = new Gson();
			String JsonStr = son.toJson(model); // model转换成json格式
			String verifyCode = DesCrypto.encryptToBase64(JsonStr,
					secret.getBytes()); // 加密

			LoginModel1 model1 = new LoginModel1();
			model1.setUserId(userId);
			model1.setVerifyCode(verifyCode);

			Gson son1 = new Gson();
			ret = son1.toJson(model1);
		}
		return ret;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info(tag, "onDestroy()...");

		if (inactivityTimer != null)
			inactivityTimer.shutdown();
		// Interrupts only the thread stored by handleDecode; the retry thread started in
		// onDialogClick is not kept in this field.
		if (thread != null)
			thread.interrupt();
		thread = null;

	}

	@Override
	protected boolean hashTitle() {
		return true;
	}

	@Override
	public void setTitleNameView(String strTitle) {
		// Ignores the argument and always shows the fixed QR code title.
		super.setTitleNameView("二维码");
	}

	/**
	 * If opening the driver throws, the method returns early, so no CaptureActivityHandler is
	 * created and no decoding runs until a later open succeeds.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// The null check keeps a single handler if initCamera runs again while one already exists.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Only the first creation opens the camera, which stops onResume and this callback from both
	 * opening it.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Loads the raw beep resource into a prepared player at 10% volume. An IOException leaves
	 * mediaPlayer null, so playBeepSoundAndVibrate then skips the sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds after each play so the next start replays the beep from its beginning.
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cancel_scan) {
			this.finish();
		}
	}

	/**
	 * Created on the main thread with its Looper, so results posted from the getData worker thread
	 * are handled where the UI can be touched. Message 3000 carries the decrypted response, and
	 * -3000 carries a network failure text.
	 */
	private final Handler wHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3000:
				ResultData returnData = (ResultData) msg.obj;
				String desStr = returnData.getMessage(); // 解密后的报文
				try {
					// The decrypted response is URL-encoded; if decoding fails the raw text is
					// parsed as is.
					desStr = URLDecoder.decode(desStr, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					Logger.debug(tag, e1.getMessage());
				}
				Logger.debug(tag, "desStr: " + desStr);
				ResultData brd = BusinessUtil.parseOfflineScanPay(desStr,
						appEnv);
				// Status 3100 opens the success screen with the order details. Status -3101 shows
				// a confirm dialog whose buttons 1000 and 1001 go to onDialogClick. Any other
				// status just shows the returned message.
				int status = brd.getStatus();

				if (status == 3100) {

					if (wDialog != null && wDialog.isShowing()) {
						wDialog.dismiss();
					}
					Intent intent = new Intent(CaptureActivity.this,
							RechargeSucessfulActivity.class);
					intent.putExtra("amount", amount); // 传值
					intent.putExtra("phone", phone);
					intent.putExtra("phonePay", phonePay);
					intent.putExtra("trans_type", trans_type);
					intent.putExtra("orderNo", orderNo);
					intent.putExtra("type2", type2);
					startActivity(intent);

				} else if (status == -3101) {
					if (wDialog != null && wDialog.isShowing()) {
						wDialog.dismiss();
					}
					DialogInfo mireTecMessageBox = new DialogInfo(
							1, brd.getMessage(), "提示");
					List<MessageButton> list_btn = new ArrayList<MessageButton>();
					MessageButton mireTecButton = new MessageButton();
					mireTecButton.setType(1000);
					mireTecButton.setTitle("确定");
					MessageButton mireTecButton01 = new MessageButton();
					mireTecButton01.setType(1001);
					mireTecButton01.setTitle("取消");
					list_btn.add(mireTecButton);
					list_btn.add(mireTecButton01);
					mireTecMessageBox.setButtons(list_btn);
					MessageDialog mireTecDialog = new MessageDialog(
							CaptureActivity.this, CaptureActivity.this,
							mireTecMessageBox);
					mireTecDialog.show();

				} else {
					if (wDialog != null && wDialog.isShowing()) {
						wDialog.dismiss();
					}
					AppUtil.showMessage(CaptureActivity.this, brd.getMessage());
				}
				break;
			case -3000:
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}
				DialogInfo mireTecMessageBox = new DialogInfo(
						1, ((ResultData) msg.obj).getMessage(),
						"提示");
				List<MessageButton> list_btn = new ArrayList<MessageButton>();
				MessageButton mireTecButton = new MessageButton();
				// Button type 1002 makes onDialogClick finish the screen after a network failure.
				mireTecButton.setType(1002);
				mireTecButton.setTitle("确定");
				list_btn.add(mireTecButton);
				mireTecMessageBox.setButtons(list_btn);
				MessageDialog mireTecDialog = new MessageDialog(
						CaptureActivity.this, CaptureActivity.this,
						mireTecMessageBox);
				mireTecDialog.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void run() {
		getData(encStr);
	}

	/**
	 * Calls methodName on the SOAP service under the configured server URL with encStr as reqInfo,
	 * takes the first property of the response body and DES-decrypts it from Base64 with the login
	 * secret. Only a qrPayJson call posts the decrypted text as message 3000. A body that is not a
	 * SoapObject, or any exception, including one from a null secret, posts -3000.
	 */
	private void getData(String encStr) {
		Logger.debug(tag, "test09");
		try {

			String nameSpace = "http://webservice/"; // 命名空间
			String endPoint = appData.getServerUrl() + "/webServer/services/webProc?wsdl"; // 请求的WebService地址
			String soapAction = "http://webservice/" + methodName;// SOAP action

			SoapObject rpc = new SoapObject(nameSpace, methodName);
			// With a null request, as genReq3 returns when there is no secret, the call goes out
			// with no reqInfo property.
			if (encStr != null) {
				rpc.addProperty("reqInfo", encStr);
			}
			Logger.debug(tag, "test1");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			Logger.debug(tag, "test2");
			envelope.bodyOut = rpc;
			Logger.debug(tag, "test3");
			envelope.dotNet = false;// 设置是否调用的是.Net开发的 WebService
			Logger.debug(tag, "test4");
			envelope.setOutputSoapObject(rpc);
			Logger.debug(tag, "test5");

			HttpTransportSE transport = new HttpTransportSE(endPoint);

			transport.call(soapAction, envelope);
			Logger.debug(tag, "test6");
			if (envelope.bodyIn != null
					&& envelope.bodyIn instanceof SoapObject) {

				SoapObject object = (SoapObject) envelope.bodyIn;
				String result = object.getProperty(0).toString();
				Logger.debug(tag, "object: " + object);
				Logger.debug(tag, "result: " + result);
				String secret = appEnv.getAppData().getLoginInfo().getSecret(); // 密钥
				String desStr = DesCrypto
						.decryptFromBase64(result, secret.getBytes()); // 解密后的报文
				Logger.debug(tag, "desStr: " + desStr);
				if (methodName.equals("qrPayJson")) {
					Message msg = new Message();
					ResultData returnData = new ResultData();
					returnData.setStatus(3000);
					returnData.setMessage(desStr);
					msg.what = returnData.getStatus();
					msg.obj = returnData;
					wHandler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				ResultData returnData = new ResultData();
				returnData.setStatus(-3000);
				returnData.setMessage("网络请求失败！");
				msg.what = returnData.getStatus();
				msg.obj = returnData;
				wHandler.sendMessage(msg);

			}

		} catch (Exception e) {
			Message msg = new Message();
			ResultData returnData = new ResultData();
			returnData.setStatus(-3000);
			returnData.setMessage("网络请求失败！");
			msg.what = returnData.getStatus();
			msg.obj = returnData;
			wHandler.sendMessage(msg);

		}

	}

	@Override
	public void onDialogClick(MessageButton wBtn) {
		Logger.debug(tag, "onDialogClick");
		switch (wBtn.getType()) {
		case 1002:
			finish();
			break;
		case 1001:
			if (wDialog != null && wDialog.isShowing()) {
				wDialog.dismiss();
			}
			finish();
			break;
		case 1000:
			Logger.debug(tag, "test1");
			{
				// The loading dialog shown in handleDecode is replaced here with a fresh one,
				// which wHandler dismisses when the new response arrives.
				String message = "加载中...";
				wDialog = new LoadingDialog2(CaptureActivity.this);
				wDialog.show();
				wDialog.setMessage(message);
				wDialog.hideImage();

				new Thread() {
					public void run() {
						Logger.debug(tag, "test2");
						// The retry uses the order number from appData and type code "007". encStr
						// is written on this worker thread and passed straight to getData, which
						// still uses the method name set in handleDecode.
						encStr = genReq3(amount, resultString,
								appData.getOrder_no(), "007");
						Logger.debug(tag, "amount: " + amount);
						Logger.debug(tag, "resultString: " + resultString);
						Logger.debug(tag, "appData.getOrder_no(): "
								+ appData.getOrder_no());
						getData(encStr);
					};
				}.start();
				Logger.debug(tag, "test3");
			}
			break;
		default:
			break;
		}

	}

}
