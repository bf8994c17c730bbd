/*
 * Runs one QR-code payment for the amount passed in the intent, with the extra "what" selecting
 * one of two payment kinds (1 or 2). onCreate launches the scanner for a result, shows the amount
 * and starts a background SOAP call (request type "006") whose reply carries an order number and a
 * QR image link that is downloaded into codeImage. A scan result sends a "005" request, and the
 * confirm button or a dialog retry sends "007". Every call goes through generateRequest, which
 * encrypts a JSON model with the login secret, and then performSoapRequest, which decrypts the
 * reply and posts it to mHandler. mHandler then updates the UI, opens TransDetailActivity on
 * success or shows a dialog. Worker threads and the handler share methodName, wDialog, order_no,
 * rsp_code and scanResult.
 */
package com.miretec.v;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miretec.CSPaySDK;
import com.miretec.R;
import com.miretec.util.AppUtil;
import com.miretec.util.BusinessUtil;
import com.miretec.util.ByteImageDecoder;
import com.miretec.util.DesCrypto;
import com.miretec.util.HashUtil;
import com.miretec.util.HttpDownloader;
import com.miretec.util.LoadingDialog2;
import com.miretec.util.Logger;
import com.miretec.util.ResultData;
import com.miretec.model.LoginModel1;
import com.miretec.model.PayModel;
import com.miretec.zxing.activity.CaptureActivity;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Is its own Runnable: run() is the body of the init thread started in onCreate. Other requests
 * use anonymous threads.
 */
public class WeiXinActivity extends WBaseActivity implements View.OnClickListener,
		Runnable {

	private static final String tag ="";
	/**
	 * Encrypted init ("006") request, built in onCreate before the thread starts, because run()
	 * reads it.
	 */
	private String encStr;
	private Thread thread;
	/**
	 * SOAP operation name, read by performSoapRequest on the worker thread. Every caller sets it
	 * to "qrPayJson" before starting a thread, and replies are only dispatched when it equals that
	 * value.
	 */
	private String methodName;
	/**
	 * Payment kind from the intent: 1 maps to trans_type "03", 2 to "04", and -1 when absent. It
	 * also picks the title, the SharedPreferences key and the error-code rules.
	 */
	private int what;
	private ImageView codeImage;
	private AlertDialog.Builder dialogBuilder;
	/**
	 * Amount as text. initViews pads it to two decimals, and the padded value is what later
	 * requests sign and send.
	 */
	private String number;
	/**
	 * Order number received from the caller's intent. It is used by the init and first scan
	 * requests, while retries and confirms use order_no.
	 */
	private String orderNo;
	private String scanRequest; // 扫二维码请求串
	/**
	 * Last code returned by the scanner. It is kept so the scan-retry dialog can resend it.
	 */
	private String scanResult;
	private String confirmRequest; // 确认请求请求串
	private Thread scanThread;
	private Thread confirmThread;
	private String reserved;
	/**
	 * Order number assigned by the server, set from the init reply and again from appData after a
	 * pay result.
	 */
	private String order_no;
	/**
	 * Response code of the init reply. The confirm handler starts TransDetailActivity only when it
	 * is "00".
	 */
	private String rsp_code;
	/**
	 * "03" or "04" according to what. It is copied into every request model and into the signed
	 * string.
	 */
	private String trans_type;



	/**
	 * Passed to performSoapRequest so that the reply is routed to the matching MSG_ code.
	 */
	private final int TYPE_SCAN_RESULT = 0x01;
	private final int TYPE_INIT = 0x02;
	private final int TYPE_CONFIRM = 0x03;

	/**
	 * Stored in Message.arg1, not in what, because mHandler switches on arg1 while msg.what
	 * carries a ResultData status.
	 */
	private final int MSG_PAY_RESULT = 111;
	private final int MSG_SCAN_ERROR = 114;
	private final int MSG_QR_CODE = 113;
	private final int MSG_INIT_ERROR = 112;
	private final int MSG_CONFIRM_RESULT = 115;
	private final int MSG_CONFIRM_ERROR = 116;
	private final int MSG_QR_IMAGE = 117;

	private LoadingDialog2 wDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// what is read first, before the layout is set, so the title and trans_type branches below
		// can use it.
		super.onCreate(savedInstanceState);
		needRestore = false;
		what = getIntent().getIntExtra("what", -1);
		setContentView(R.layout.activity_weixin);

		// Without a login secret no request can be encrypted, so the activity closes at once.
		if (appData.getLoginInfo().getSecret()==null) {
			finish();
		} else {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Keeps the screen awake at full brightness while the QR code is on display.
			params.flags |= android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			params.screenBrightness = 1f;
			getWindow().setAttributes(params);

			number = getIntent().getStringExtra("number");
			String capture_value=getIntent().getStringExtra("capture_value");
			orderNo = getIntent().getStringExtra("orderNo");

			// Any other value of what leaves trans_type null.
			if (what ==1) {
				trans_type="03";
			} else if (what ==2) {
				trans_type="04";
			}


			Logger.debug(tag, "test1");
			wDialog = new LoadingDialog2(this);
			Logger.debug(tag, "test4");
			if (wDialog!=null && wDialog.isShowing()) {
				Logger.debug(tag, "test5");
				wDialog.dismiss();
			} else {
				Logger.debug(tag, "test6");
				wDialog.show();
				wDialog.hideImage();
			}

			//启动二维码扫描的页面
			Intent intent = new Intent(WeiXinActivity.this,CaptureActivity.class);
			intent.putExtra("value", number);
			intent.putExtra("capture_value", capture_value);
			intent.putExtra("trans_type",trans_type);
			intent.putExtra("orderNo", orderNo);
			// Request code 0 is not checked in onActivityResult, so any activity result with
			// RESULT_OK is treated as a scan.
			startActivityForResult(intent, 0);

			Logger.debug(tag, "test2");
			initViews();
			Logger.debug(tag, "test3");

			// The init request uses type "006", an empty QR code and the caller's orderNo. Its
			// reply arrives as MSG_QR_CODE.
			encStr = generateRequest(number, "", orderNo, "006");
			Logger.debug(tag, "test7");
			methodName = "qrPayJson";
			Logger.debug(tag, "test8");
			// The network call runs off the main thread. The reply comes back through mHandler.
			thread = new Thread(this);
			Logger.debug(tag, "test9");
			thread.start();
			Logger.debug(tag, "test10");
		}
		CSPaySDK.getInstance().addActivity(this);

	}

	/**
	 * Binds the views and normalises the amount text to two decimals. For example, "12" becomes
	 * "12.00", "12.5" becomes "12.50", and "12.34" stays as it is.
	 */
	private void initViews() {
		codeImage = (ImageView) findViewById(R.id.img_code);
		TextView tv_money = (TextView) findViewById(R.id.tv_money);
		Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		// Splitting on a literal dot gives the fractional digits in s[1], which is read only when
		// number contains a dot.
		String[] s = number.split("\\.");
		if (!number.endsWith(".00") && !number.contains(".")) {
			number = number + ".00";
		} else if (s[1].length() == 1) {
			number = number + "0";
		}
		tv_money.setText(number + "");
	}

	@Override
	public void onClick(View v) {
		// Sends a "007" confirm for the server's order_no, so it relies on the init reply having
		// set order_no. The reply is handled as MSG_CONFIRM_RESULT.
		if (v.getId() == R.id.btn_confirm) {
			// 显示加载
			confirmRequest = generateRequest(number, "", order_no,
					"007");
			Logger.debug(tag, "点击确认向服务器发送的信息：" + confirmRequest);
			methodName = "qrPayJson";

			String message1 = "正在验证请稍后...";
			wDialog = new LoadingDialog2(this);
			wDialog.show();
			wDialog.setMessage(message1);
			wDialog.hideImage();

			confirmThread = new Thread(new Runnable() {
				@Override
				public void run() {
					performSoapRequest(confirmRequest, TYPE_CONFIRM);
				}
			});
			confirmThread.start();
		}

	}

	/**
	 * onActivityResult()是启动的扫码界面结束回调的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled scans (any result other than RESULT_OK) do nothing, so the QR screen stays up.
		Logger.debug(tag, "onActivityResult()...");
		if (resultCode == RESULT_OK) {
			scanResult = data.getStringExtra("result");
			// A "005" request carries the scanned code with the caller's orderNo. Its reply is
			// handled as MSG_PAY_RESULT.
			scanRequest = generateRequest(number, scanResult, orderNo,
					"005");
			methodName = "qrPayJson";

			String message = "";
			wDialog = new LoadingDialog2(this);
			wDialog.show();
			wDialog.setMessage(message);
			wDialog.hideImage();

			scanThread = new Thread(new Runnable() {
				@Override
				public void run() {
					performSoapRequest(scanRequest, TYPE_SCAN_RESULT);
				}
			});
			scanThread.start();
		}
	}


	/**
	 * Builds the SOAP payload. It fills a PayModel, signs it, serialises it with Gson,
	 * DES-encrypts it to Base64 with the login secret, and wraps the result with the userId in a
	 * LoginModel1 JSON string. It returns null when there is no secret.
	 */
	@SuppressLint("SimpleDateFormat")
	private String generateRequest(String number, String qrCode,
			String orderNumber, String typeNumber) {


		String ret = null;
		String secret = appEnv.getAppData().getLoginInfo().getSecret();
		String userId = appEnv.getAppData().getLoginInfo().getUserId();

		String trans_amt = number;
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String trans_date0 = format.format(date);
		Date date1 = new Date();
		SimpleDateFormat format1 = new SimpleDateFormat("");
		String trans_date1 = format1.format(date1);

		// Random six-digit trace number: Math.random() lies in [0,1), so (r*9+1)*100000 lies in
		// [100000,1000000). For example, r=0.5 gives 550000.
		int traceNO = (int) ((Math.random() * 9 + 1) * 100000);
		String trans_no = traceNO + "";
		String chanel_id = "APP";
		String mchnt_cd = appEnv.getAppData().getLoginInfo().getMerCode();
		String term_cd = appEnv.getAppData().getLoginInfo().getTermId();
		String branch_id = appEnv.getAppData().getLoginInfo().getBranchId();
		String qr_code = qrCode;
		String qr_info = "";
		String rsp_code = "";
		String rsp_msg = "";

		// The string passed to HashUtil.getMd5 is the concatenation merchant, terminal, branch,
		// trans_type, request type and amount. For example, type "005" and amount "12.50" end the
		// string with "00512.50".
		String md5 = mchnt_cd + term_cd + branch_id + trans_type + typeNumber
				+ trans_amt;


		if (secret != null) {
			String MD5userId = HashUtil.getMd5(md5);

			PayModel model = new PayModel();
			model.setBranch_id(branch_id);
			model.setChanel_id(chanel_id);
			model.setMchnt_cd(mchnt_cd);
			// Both order fields are sent: order_no from the server reply and orderNo from the
			// intent.
			model.setOrder_no(this.order_no);
			model.setOrderno(orderNo);
			model.setQr_code(qr_code);
			model.setQr_info(qr_info);
			model.setRsp_code(rsp_code);
			model.setRsp_msg(rsp_msg);
			model.setTerm_cd(term_cd);
			model.setTrans_amt(trans_amt);
			model.setTrans_date(trans_date0);
			model.setTrans_no(trans_no);
			model.setTrans_time(trans_date1);
			model.setTrans_type(trans_type);
			model.setType(typeNumber);
			model.setVerifyCode(MD5userId);

			Gson son = new Gson();
			String JsonStr = son.toJson(model);
			Logger.info(tag, "model: " + model.toString());
			// The secret's bytes are the DES key, so the same secret must be used again to decrypt
			// the reply in performSoapRequest.
			String verifyCode = DesCrypto.encryptToBase64(JsonStr,
					secret.getBytes());
			LoginModel1 model1 = new LoginModel1();
			model1.setUserId(userId);
			model1.setVerifyCode(verifyCode);
			Gson son1 = new Gson();
			ret = son1.toJson(model1);
		}
		// Null when there is no secret. performSoapRequest then omits the reqInfo property.
		return ret;
	}

	@Override
	public void run() {
		// Body of the init thread started in onCreate.
		performSoapRequest(encStr, TYPE_INIT);
	}

	/**
	 * Calls the SOAP operation in methodName on the server's webProc service, sending reqinfo as
	 * "reqInfo". It runs on worker threads. A SoapObject reply has its first property
	 * DES-decrypted and posted as a string. A missing reply or any exception posts a ResultData
	 * with the error code for the given type.
	 */
	private void performSoapRequest(String reqinfo, int type) {
		try {
			String nameSpace = "http://webservice/";
			// The endpoint is built on every call from appData's server URL, so a changed server
			// address takes effect on the next request.
			String endPoint = appData.getServerUrl()+ "/webServer/services/webProc?wsdl";
			String soapAction = nameSpace + methodName;
			SoapObject rpc = new SoapObject(nameSpace, methodName);

			if (reqinfo != null) {
				rpc.addProperty("reqInfo", reqinfo);
			}

			Logger.debug(tag, "test1");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			Logger.debug(tag, "test2");
			envelope.bodyOut = rpc;
			Logger.debug(tag, "test3");
			envelope.dotNet = false;
			Logger.debug(tag, "test4");
			envelope.setOutputSoapObject(rpc);
			Logger.debug(tag, "test5");
			HttpTransportSE transport = new HttpTransportSE(endPoint);
			transport.call(soapAction, envelope); // 调用

			// Only a SoapObject body is decoded. A fault or a null body takes the error branch
			// below.
			if ((envelope.bodyIn != null)
					&& (envelope.bodyIn instanceof SoapObject)) {
				SoapObject object = (SoapObject) envelope.bodyIn;
				String result = object.getProperty(0).toString();

				Logger.debug(tag, "object: " + object);
				Logger.debug(tag, "result: " + result);
				String secret = appEnv.getAppData().getLoginInfo().getSecret();

				// Decryption uses the same login secret that generateRequest used to encrypt.
				String desStr = DesCrypto.decryptFromBase64(result,
						secret.getBytes()); // 解密

				Logger.debug(tag, "desStr: " + desStr);
				Message msg = mHandler.obtainMessage();
				msg.obj = desStr;

				// The type decides which arg1 the handler sees: scan leads to MSG_PAY_RESULT, init
				// to MSG_QR_CODE and confirm to MSG_CONFIRM_RESULT.
				if (methodName.equals("qrPayJson")) {

					if (type==TYPE_SCAN_RESULT) {
						msg.arg1 = MSG_PAY_RESULT;
						Logger.debug(tag, "testff");
						mHandler.sendMessage(msg);
						Logger.debug(tag, "testfff");
						if (wDialog!=null && wDialog.isShowing()) {
							wDialog.dismiss();
						}
					} else if (type==TYPE_INIT) {

						msg.arg1 = MSG_QR_CODE;
						mHandler.sendMessage(msg);
						if (wDialog!=null && wDialog.isShowing()) {
							wDialog.dismiss();
						}
					} else if (type==TYPE_CONFIRM) {

						msg.arg1 = MSG_CONFIRM_RESULT;
						mHandler.sendMessage(msg);
						if (wDialog!=null && wDialog.isShowing()) {
							wDialog.dismiss();
						}
					}
				}
			} else {

				// The error branch mirrors the success branch but sends a ResultData, which the
				// error cases check with instanceof.
				Logger.debug(tag, "");
				Message msg = new Message();
				ResultData returnData = new ResultData();

				returnData.setMessage("");
				if (type==TYPE_SCAN_RESULT) {
					msg.arg1 = MSG_SCAN_ERROR;
					msg.what = returnData.getStatus();
					msg.obj = returnData;
					mHandler.sendMessage(msg);
					if (wDialog!=null && wDialog.isShowing()) {
						wDialog.dismiss();
					}
				} else if (type==TYPE_INIT) {

					msg.arg1 = MSG_INIT_ERROR;
					msg.what = returnData.getStatus();
					msg.obj = returnData;
					mHandler.sendMessage(msg);
					if (wDialog!=null && wDialog.isShowing()) {
						wDialog.dismiss();
					}
				} else if (type==TYPE_CONFIRM) {

					msg.arg1 = MSG_CONFIRM_ERROR;
					msg.what = returnData.getStatus();
					msg.obj = returnData;
					mHandler.sendMessage(msg);
					if (wDialog!=null && wDialog.isShowing()) {
						wDialog.dismiss();
					}
				}
			}
		} catch (Exception e) {
			// Exceptions from the transport or from decryption end here. The caller gets the same
			// error messages as for an empty reply.
			Message msg = new Message();
			ResultData returnData = new ResultData();
			returnData.setMessage("");
			if (type==TYPE_SCAN_RESULT) {
				msg.arg1 = MSG_SCAN_ERROR;
				msg.what = returnData.getStatus();
				msg.obj = returnData;
				mHandler.sendMessage(msg);
				if (wDialog!=null && wDialog.isShowing()) {
					wDialog.dismiss();
				}
			} else if (type==TYPE_INIT) {

				msg.arg1 = MSG_INIT_ERROR;
				msg.what = returnData.getStatus();
				msg.obj = returnData;
				mHandler.sendMessage(msg);
				if (wDialog!=null && wDialog.isShowing()) {
					wDialog.dismiss();
				}
			} else if (type==TYPE_CONFIRM) {

				msg.arg1 = MSG_CONFIRM_ERROR;
				msg.what = returnData.getStatus();
				msg.obj = returnData;
				mHandler.sendMessage(msg);
				if (wDialog!=null && wDialog.isShowing()) {
					wDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Created with the no-argument Handler constructor while the activity is built on the main
	 * thread, so handleMessage runs on the UI thread and can safely touch views and dialogs.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Switches on arg1, which holds the MSG_ code.
			switch (msg.arg1) {

			case MSG_QR_CODE:
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}

				String desStrs = (String) msg.obj;

				Logger.debug(tag, "desStr: " + desStrs);

				JSONObject jsObjects;
				try {
					jsObjects = new JSONObject(desStrs);
					rsp_code = jsObjects.optString("");

					// A code of "00" means the init succeeded. Any other code URL-decodes the
					// server text and shows a dialog whose OK button closes the activity.
					if (rsp_code.equals("00")) {
						order_no = jsObjects.optString("order_no");
						String qrInfor=jsObjects.optString("qr_info");
						Logger.verbose(tag, ""+qrInfor);
						// The QR image is fetched from the qr_info link, decoded into a Drawable
						// and posted back as MSG_QR_IMAGE, which sets codeImage.
						HttpDownloader.download(qrInfor, new HttpDownloader.DataCallback() {
							@Override
							public void onDataReceived(String url, byte[] data) {
								Logger.debug(tag, "resultLength="+data.length);
								Drawable icon = ByteImageDecoder.decodeDrawable(WeiXinActivity.this, data);

								Message message = Message.obtain();
								message.arg1= MSG_QR_IMAGE;
								message.obj=icon;
								mHandler.sendMessage(message);

							}
						});

					} else {
						String result = jsObjects.optString("");
						String result2="";
						try {
							result2 = URLDecoder.decode(result, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						showFinishOnOkDialog(result2);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case MSG_INIT_ERROR:
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}

				// An init failure shows a message and closes the activity, because without an
				// order the page has nothing to show.
				ResultData returnData = null;
				if (msg.obj instanceof ResultData) {
					returnData = (ResultData) msg.obj;
				}

				if (returnData != null) {
					if (wDialog!=null && wDialog.isShowing()) {
						wDialog.dismiss();
					}

					AppUtil.showMessage(WeiXinActivity.this, "");
					WeiXinActivity.this.finish();
				}
				break;

			case MSG_SCAN_ERROR:
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}

				ResultData returnDatas = null;
				if (msg.obj instanceof ResultData) {
					returnDatas = (ResultData) msg.obj;
				}

				if (returnDatas != null) {

					String dialogMsg = returnDatas.getMessage();
					// A scan failure offers a retry that resends the stored scanResult, or closes
					// on cancel.
					showScanRetryDialog(dialogMsg);

				}
				break;

			case MSG_CONFIRM_ERROR:
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}

				ResultData returnDatas1 = null;
				if (msg.obj instanceof ResultData) {
					returnDatas1 = (ResultData) msg.obj;
				}

				if (returnDatas1 != null) {

					String dialogMsg = returnDatas1.getMessage();
					// A confirm failure offers to resend the "007" confirm, or closes on cancel.
					showRetryOnOkDialog(dialogMsg);

				}
				break;

			case MSG_PAY_RESULT:
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}

				String desStr = (String) msg.obj;

				Logger.debug(tag, "desStr3: " + desStr);

				// BusinessUtil.parseBarcodePay turns the decrypted reply into a status. order_no
				// is then refreshed from appData so that a later retry uses the current order.
				ResultData resultData = BusinessUtil.parseBarcodePay(desStr,
						appEnv);
				order_no = appData.getOrderInfo().getOrderNo();
				Logger.debug(tag, "order_no: " + order_no);
				int status = resultData.getStatus();

				// A status of 3300 counts as paid, and -3300 offers a scan retry with the decoded
				// message. Any other status is ignored.
				if (status == 3300) {

					appData.setPayStatus("1");

					Intent intent = new Intent(WeiXinActivity.this,
							TransDetailActivity.class);

					intent.putExtra("signbuyordertype", "2");
					intent.putExtra("receiptAmout", number); // 注意金额为number
					intent.putExtra("type", what);

					// The paid amount is saved in a per-user preferences file under a key that
					// depends on what. It is committed before the next activity starts.
					SharedPreferences.Editor ed = getSharedPreferences("accountBalanceSp"
							+ appData.getUserId(), Context.MODE_PRIVATE).edit();

					if (1 == what) {
						intent.putExtra("type2", "03");
						ed.putString("wechatSp", number);
						Logger.debug(tag, "微信number: " + number);

						Logger.debug(tag, "03");
					} else if (2 == what) {
						intent.putExtra("type2", "04");
						ed.putString("alipaySp", number);
						Logger.debug(tag, "" + number);

						Logger.debug(tag, "04");
					}

					ed.commit();

					startActivity(intent);
					WeiXinActivity.this.finish();

				} else if (status == -3300) {

					// Server messages arrive URL-encoded. If decoding fails, the raw text is
					// shown.
					String returnMsg = resultData.getMessage();

					try {
						returnMsg = URLDecoder.decode(returnMsg, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						Logger.debug(tag, "SAOSAO_SUCCESS-message: "
								+ e.getMessage());
					}

					Logger.debug(tag, "returnMsg: " + returnMsg);

					Logger.debug(tag, "005");

					showScanRetryDialog(returnMsg);

				}
				break;

			case MSG_CONFIRM_RESULT:
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}

				String desStr2 = (String) msg.obj;

				Logger.debug(tag, "desStr2: " + desStr2);

				ResultData resultData1 = BusinessUtil.parseBarcodePay(desStr2,
						appEnv);

				int status1 = resultData1.getStatus();

				// Success also needs the init reply's rsp_code to be "00". The two what branches
				// differ only in the "type2" extra, "03" or "04".
				if (status1 == 3300) {
					if (what == 1) {
						if (rsp_code.equals("00")) {
							appData.setPayStatus("1");

							Intent intent = new Intent(WeiXinActivity.this,
									TransDetailActivity.class);

							intent.putExtra("signbuyordertype", "2");
							intent.putExtra("receiptAmout", number); 
							Logger.debug(tag, "");
							intent.putExtra("type", what);
							intent.putExtra("type2", "03");
							Logger.debug(tag, "03");

							startActivity(intent);
							WeiXinActivity.this.finish();

						}
					}

					if (what == 2) {
						if (rsp_code.equals("00")) {
							appData.setPayStatus("1");

							Intent intent = new Intent(WeiXinActivity.this,
									TransDetailActivity.class);

							intent.putExtra("signbuyordertype", "2");
							intent.putExtra("receiptAmout", number);
							intent.putExtra("type", what);
							intent.putExtra("type2", "04");
							Logger.debug(tag, "04");

							startActivity(intent);
							WeiXinActivity.this.finish();

						}
					}
				} else if (status1 == -3300) {
					String returnMsg = resultData1.getMessage();
					String returnMsg2="";

					try {
						returnMsg2 = URLDecoder.decode(returnMsg, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						Logger.debug(tag, "" + e.getMessage());
					}

					// The failure code comes from the parsed info map. It decides whether the user
					// may stay on the page or is led to close it.
					String rspCode = (String) resultData1.getInfo().get("");

					if (what == 1) {

						// For kind 1, codes "04", "07" and "08" show a dismiss-only dialog, so the
						// QR code stays on screen. Other codes show a dialog whose OK closes the
						// activity and whose other button resends the confirm.
						if ("04".equals(rspCode) || "07".equals(rspCode)
								|| "08".equals(rspCode)) {
							showMessageDialog(returnMsg2);
						} else {
							showFinishOnOkDialog(returnMsg2);
						}
					} else if (what == 2) {

						// For kind 2, only codes "03" and "04" keep the user on the page.
						if ("03".equals(rspCode) || "04".equals(rspCode)) {
							showMessageDialog(returnMsg2);
						} else {
							showFinishOnOkDialog(returnMsg2);
						}
					}
				}

				break;

			case MSG_QR_IMAGE:
				Drawable icon= (Drawable) msg.obj;

				// Runs on the UI thread because the download callback posts here instead of
				// touching the ImageView.
				codeImage.setImageDrawable(icon);
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}
				break;

			}
		}

	};

	/**
	 * Failure dialog: OK closes the activity, and the negative button builds a fresh "007" confirm
	 * for order_no and sends it with a loading dialog.
	 */
	private void showFinishOnOkDialog(String reson) {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(reson);
		dialogBuilder.setTitle("");
		dialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				WeiXinActivity.this.finish();
			}
		}); 

		dialogBuilder.setNegativeButton("",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						confirmRequest = generateRequest(number, "", order_no,
								"007");
						Logger.debug(tag, "点击确认向服务器发送的信息："
								+ confirmRequest);
						methodName = "qrPayJson";

						String message1 = "正在验证请稍后...";
						wDialog = new LoadingDialog2(WeiXinActivity.this);
						wDialog.show();
						wDialog.setMessage(message1);
						wDialog.hideImage();

						confirmThread = new Thread(new Runnable() {
							@Override
							public void run() {
								performSoapRequest(confirmRequest,
										TYPE_CONFIRM);
							}
						});
						confirmThread.start();

						dialog.dismiss();
					}
				});
		try {
			// show() is wrapped so that a failure to show the dialog, which is possible if the
			// activity is already finishing, only logs.
			dialogBuilder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Informational dialog whose only button dismisses it, leaving the payment page as it was.
	 */
	private void showMessageDialog(String reson) {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(reson);
		dialogBuilder.setTitle("");
		dialogBuilder.setPositiveButton("",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		try {
			dialogBuilder.create().show();
		} catch (Exception e) {
			Logger.error(tag, "dialogTwo-e.getMessage(): " + e.getMessage());
		}

	}

	/**
	 * Retry dialog: OK resends the "007" confirm as TYPE_CONFIRM, and the negative button closes
	 * the activity.
	 */
	private void showRetryOnOkDialog(String reson) {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(reson);
		dialogBuilder.setTitle("");
		dialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				confirmRequest = generateRequest(number, "", order_no,
						"007");
				Logger.debug(tag, "点击确认向服务器发送的信息：" + confirmRequest);
				methodName = "qrPayJson";

				String message1 = "正在验证请稍后...";
				wDialog = new LoadingDialog2(WeiXinActivity.this);
				wDialog.show();
				wDialog.setMessage(message1);
				wDialog.hideImage();

				confirmThread = new Thread(new Runnable() {
					@Override
					public void run() {
						performSoapRequest(confirmRequest, TYPE_CONFIRM);
					}
				});
				confirmThread.start();

				dialog.dismiss();
			}
		});

		dialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				WeiXinActivity.this.finish();
			}
		});
		try {
			dialogBuilder.create().show();
		} catch (Exception e) {
			Logger.debug(tag, "Exception-message: " + e.getMessage());
		}
	}

	/**
	 * Scan-retry dialog: OK resends the stored scanResult, and the negative button closes the
	 * activity.
	 */
	private void showScanRetryDialog(String reson) {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(reson);
		dialogBuilder.setTitle("");
		dialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Logger.debug(tag, "######################" + order_no);
				// The retry uses type "007" with the server's order_no, yet runs as
				// TYPE_SCAN_RESULT, so its reply goes through the MSG_PAY_RESULT handling again.
				// No loading dialog is shown for it.
				scanRequest = generateRequest(number, scanResult, order_no, "007");
				Logger.debug(tag, "number: + " + number);
				Logger.debug(tag, "saoResult: " + scanResult);
				Logger.debug(tag, "order_no: " + order_no);
				methodName = "qrPayJson";
				scanThread = new Thread(new Runnable() {
					@Override
					public void run() {
						performSoapRequest(scanRequest, TYPE_SCAN_RESULT);
					}
				});

				scanThread.start();
				dialog.dismiss();
			}
		});

		dialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				WeiXinActivity.this.finish();
			}
		});
		try {
			dialogBuilder.create().show();
		} catch (Exception e) {
			Logger.debug(tag, "Exception-message: " + e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts the init and scan threads and removes a showing loading dialog when the
		// activity goes away.
		if (thread != null) {
			thread.interrupt();
		}
		if(scanThread!=null){
			scanThread.interrupt();
		}

		if (wDialog!=null && wDialog.isShowing()) {
			wDialog.dismiss();
		}

	}

	@Override
	protected boolean hashTitle() {
		return true;
	}

	@Override
	public void setTitleRightView(String strRight) {
		super.setTitleRightView("");
	}

	@Override
	public void rightOnClick(View v) {
		super.rightOnClick(v);
		//启动二维码扫描的页面
		Intent intent = new Intent(WeiXinActivity.this,CaptureActivity.class);
		// Reopens the scanner with only the amount. Its result comes back through onActivityResult
		// like the first scan.
		intent.putExtra("value", number);
		startActivityForResult(intent, 0);
	}

	@Override
	public void setTitleNameView(String strTitle) {
		// The title depends on what. Any other value leaves the base title untouched.
		if (what == 1) {

			super.setTitleNameView("");

		} else if (what == 2) {

			super.setTitleNameView("");

		}
	}

}
