/*
 * Singleton that runs two SDK flows. initWithToken builds an encrypted login request and posts it
 * from a background thread to a SOAP op_login service. The decrypted reply, or an error, comes
 * back through wHandler to the UIViewController callback. payWithPaymodel opens a payment screen
 * chosen by pay_type. shardUserInfo must create the instance before getInstance is used, and each
 * flow stores the context or activity and the callback that later calls read.
 */
package com.miretec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dranonex.ejl.utils.HostSetting;
import com.miretec.app.AppEnv;
import com.miretec.model.UserModel;
import com.miretec.util.AppUtil;
import com.miretec.util.BusinessUtil;
import com.miretec.util.DesCrypto;
import com.miretec.util.HashUtil;
import com.miretec.util.Logger;
import com.miretec.util.ResultData;
import com.miretec.v.CommonDeviceConnActivity;
import com.miretec.v.WeiXinActivity;

import java.util.HashMap;
import java.util.Stack;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CSPaySDK {
	private static final String tag = "CSPaySDK";
	public final static String version = "0.0.9";
	private static String webserviceAddr = "http://203.0.113.10:5188";
	private final static String TAG = "CSPaySDK";
	/**
	 * Pay type codes are compared by calling equals on the constant, so a null pay_type matches
	 * none of them.
	 */
	private static final String WEIXINZHIFU = "1";
	private static final String ZHIFUBAOZHIFU = "2";
	private static final String LANYAZHIFU = "3";
	/**
	 * Static, so it spans instances, and created only by addActivity; finishActivity and
	 * finishAllActivity expect addActivity to have run at least once.
	 */
	private static Stack<Activity> activityStack;
	private Activity activity;
	private static CSPaySDK csPaySDK = null;

	private UIViewController callback;
	Context mContext;
	String userId;
	String errDetails = "";
	AppEnv appEnv = AppEnv.getInstance();

	private CSPaySDK() {

	}

	/**
	 * Creates the singleton on the first call, synchronized so that two threads cannot each build
	 * one. Building it also creates wHandler, which ties that handler to the calling thread's
	 * Looper.
	 */
	public static synchronized CSPaySDK shardUserInfo() {
		if (csPaySDK == null) {
			csPaySDK = new CSPaySDK();
			Logger.info(TAG, "currentVersion:" + CSPaySDK.version);

		}
		return csPaySDK;
	}

	public static CSPaySDK getInstance() throws NullPointerException {
		if (csPaySDK == null) {
			throw new NullPointerException("CSPaySDK not init");
		}
		return csPaySDK;
	}

	public UIViewController getCallback() throws NullPointerException {
		if (callback == null) {
			throw new NullPointerException("callback is null");
		}
		return callback;
	}

	public Activity getActivity() throws NullPointerException {
		if (activity == null) {
			throw new NullPointerException("sousuanlanya activity is null");
		}
		return activity;
	}

	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * An activity that is null or already finishing is left alone and stays in the stack; the
	 * clear() in finishAllActivity drops such leftovers.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	public void finishAllActivity() {
		int size = activityStack.size();
		// 倒序遍历, finishActivity 会从栈中移除元素
		for (int i = size - 1; i >= 0; i--) {
			if (activityStack.get(i) != null) {
				finishActivity(activityStack.get(i));
			}
		}
		activityStack.clear();
	}

	/**
	 * 登录
	 * 
	 * @param token
	 *            用户ID
	 * @param secret
	 *            密码, 以MD5摘要发送
	 * @param context
	 *            上下文
	 * @param map
	 *            未使用
	 * @param callback
	 *            登录结果回调
	 */
	public void initWithToken(String token, String secret, Context context,
			HashMap<?, ?> map, UIViewController callback) {
		// These fields are stored before the request starts because wHandler reads mContext,
		// callback and userId when the reply arrives.
		this.mContext = context;
		this.userId = token;
		this.callback = callback;
		UserModel userModel = new UserModel();
		userModel.setUserId(token);
		String pw = HashUtil.md5(secret);
		userModel.setPassword(pw);
		userModel.setChanel("M");
		userModel.setLogin_type("cssdk");
		userModel.setDeviceNo(AppUtil.getDeviceId(context));
		String reqInfo = AppUtil.toJson(userModel);
		// The same key bytes decrypt the reply in loginService, so both uses must change together.
		String requestInfo = DesCrypto.encryptToBase64(reqInfo, "CHANGEME".getBytes());
		// Returns at once, and the outcome reaches the caller later as callBackWith(..., "login",
		// ...) on wHandler's thread.
		loginService(requestInfo);
	}

	/**
	 * 支付
	 * 
	 * @param payModel
	 *            交易对象
	 * @param callback
	 */
	public void payWithPaymodel(Paymodel payModel, Activity mActivity,
			UIViewController callback) {
		Log.d(TAG, "payWithPaymodel start ");
		// Stored first, so getActivity and getCallback work once this returns, even if no branch
		// matches.
		activity = mActivity;
		this.callback = callback;
		String payType = payModel.getPay_type(); // 支付类型
		String tid = payModel.getFee_rate(); // 费率
		String mMoney = payModel.getAmount(); // 金额
		String orderNo = payModel.getOrderno(); // 订单号
		// For example, pay_type "3" opens CommonDeviceConnActivity with the amount, order number
		// and fee rate. "1" and "2" both open WeiXinActivity, with what set to 1 or 2. Any other
		// value starts nothing and makes no callback.
		if (LANYAZHIFU.equals(payType)) { // 蓝牙支付
			Intent intent = new Intent(mActivity, CommonDeviceConnActivity.class);	
			intent.putExtra("whosn", "6");
			intent.putExtra("receiptAmount", mMoney);
			intent.putExtra("orderNo", orderNo);
			intent.putExtra("onemachinefourrate",tid);
			mActivity.startActivity(intent);
		} else if (WEIXINZHIFU.equals(payType)) { // 调用微信扫描
			Intent intent_z = new Intent(mActivity, WeiXinActivity.class);

			intent_z.putExtra("what", Integer.parseInt(WEIXINZHIFU));
			intent_z.putExtra("capture_value", mMoney);
			intent_z.putExtra("number", mMoney);
			intent_z.putExtra("orderNo", orderNo);
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing WeiXinActivity in
			// the task instead of piling another one on top.
			intent_z.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.startActivity(intent_z);
		} else if (ZHIFUBAOZHIFU.equals(payType)) { // 调用支付宝扫描
			Intent intent_z = new Intent(mActivity, WeiXinActivity.class);

			intent_z.putExtra("what", Integer.parseInt(ZHIFUBAOZHIFU));
			intent_z.putExtra("capture_value", mMoney);
			intent_z.putExtra("number", mMoney);
			intent_z.putExtra("orderNo", orderNo);
			intent_z.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.startActivity(intent_z);
		}
	}

	/**
	 * web service登录请求
	 * 
	 * @param encStr 加密后的请求信息
	 */
	private void loginService(final String encStr) {
		// Runs on a new thread because Android rejects network calls on the main thread; results
		// come back only through wHandler.
		new Thread() {
			@Override
			public void run() {
				try {
					String TARGET_NAMESPACE = "http://webservice/";
					String methodName = "op_login";
					String endPoint = HostSetting.resolve(webserviceAddr)
							+ "/webServer/services/webProc?wsdl";
					String SOAP_ACTION = TARGET_NAMESPACE + methodName;
					SoapObject soapObject = new SoapObject(TARGET_NAMESPACE,
							methodName);
					soapObject.addProperty("reqInfo", encStr);
					Logger.debug(TAG, "reqInfo sent");
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.bodyOut = soapObject;
					envelope.dotNet = false;
					envelope.setOutputSoapObject(soapObject);
					HttpTransportSE httpTransport = new HttpTransportSE(
							endPoint);
					httpTransport.call(SOAP_ACTION, envelope);
					if (envelope.bodyIn != null
							&& (envelope.bodyIn instanceof SoapObject)) {
						SoapObject object = (SoapObject) envelope.bodyIn;
						String result = object.getProperty(0).toString();
						Logger.debug(TAG, "object: " + object);
						Logger.debug(TAG, "result: " + result);
						// Decrypts with the key used in initWithToken, and the plain text travels
						// to wHandler as the message of status 1000.
						String desStr = DesCrypto.decryptFromBase64(result,
								"CHANGEME".getBytes());
						Message msg = new Message();
						ResultData returnData = new ResultData();
						returnData.setStatus(1000);
						returnData.setMessage(desStr);
						// msg.what carries the status so that wHandler's switch can pick the
						// branch; 1000 and -1000 are the only values posted.
						msg.what = returnData.getStatus();
						msg.obj = returnData;
						wHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						ResultData returnData = new ResultData();
						returnData.setStatus(-1000);
						returnData.setMessage("数据请求失败！");
						msg.what = returnData.getStatus();
						msg.obj = returnData;
						wHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Logger.debug(TAG, "loginService-Exception-message: "
							+ e.getMessage());
					e.printStackTrace();
					Message msg = new Message();
					ResultData returnData = new ResultData();
					returnData.setStatus(-1000);
					returnData.setMessage("登录请求超时！");
					msg.what = returnData.getStatus();
					msg.obj = returnData;
					wHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs CSPaySDK, so
	 * handleMessage, the Toasts and the callbacks all run there. Constructing it on a thread
	 * without a Looper throws.
	 */
	private Handler wHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResultData returnData;
			String desStr;
			String obj;
			switch (msg.what) {
			case 1000:
				returnData = (ResultData) msg.obj;
				desStr = returnData.getMessage();
				Logger.debug(TAG, "desStr: " + desStr);
				// A parseLogin status of 1100 counts as success; any other status passes its
				// message to LoginFail and to a failed callback.
				ResultData brd = BusinessUtil.parseLogin(desStr, appEnv);
				if (brd.getStatus() == 1100) {
					callback.callBackWith(true, "login", desStr);
					Toast.makeText(mContext, "登录成功!", 1).show();
				} else {
					errDetails = brd.getMessage();
					LoginFail();
					Toast.makeText(mContext, brd.getMessage(), 0).show();
					callback.callBackWith(false, "login", brd.getMessage());
				}
				break;
			case -1000:
				returnData = (ResultData) msg.obj;
				obj = returnData.getMessage();
				errDetails = obj;
				LoginFail();
				Toast.makeText(mContext, obj, Toast.LENGTH_SHORT).show();
				callback.callBackWith(false, "login", obj);
				break;
			}

		}
	};

	/**
	 * Builds the contents entry from userId and the errDetails set just before each call; for
	 * userId "u1" and errDetails "x", it is "AN:CSSDKPN:u1ER:x".
	 */
	public void LoginFail() {
		HashMap<String, String> mMap = new HashMap<String, String>();

		mMap.put("contents", "AN:CSSDKPN:" + this.userId + "ER:" + errDetails);
	}
}
