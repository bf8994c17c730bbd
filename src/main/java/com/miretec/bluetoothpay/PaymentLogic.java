/*
 * Turns app data into encrypted requests for a SOAP web service and hands the decrypted reply to
 * the LogicCallback. register2 and receivables follow the same path. Each fills a JSON object with
 * constant and device-specific fields and may add a verifyCode hash of those fields. The JSON is
 * DES-encrypted to Base64 with the merchant secret and wrapped with the userId in a second JSON. A
 * new thread then posts it as reqInfo and decrypts property 0 of the reply. Each call stores its
 * AppData in the shared appData field, which its worker thread reads when it runs, so setCallback
 * must be called before any request.
 */
package com.miretec.bluetoothpay;

import com.miretec.app.AppData;
import com.miretec.app.AppEnv;
import com.miretec.model.Card;
import com.miretec.util.AppUtil;
import com.miretec.util.DesCrypto;
import com.miretec.util.HashUtil;
import com.miretec.util.Logger;
import com.miretec.util.ResultData;
import com.miretec.util.TimeUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 交易逻辑处理
 */
public class PaymentLogic extends BaseLogic {

	private static final String tag = "Logic";
	/**
	 * Set at the start of register2 and receivables and read again inside their worker threads for
	 * the endpoint and the decryption key, so it holds the AppData of the latest request.
	 */
	private AppData appData;
	
	String responseBody;
	String requestBody;
	
	/**
	 * 用户注册
	 */
	@Override
	public void register2(final HashMap hashData) {
		Logger.debug(tag, "register()...");
		final String whosn = (String) hashData.get("whosn");
		// appData must be present in hashData, because every merchant value below is read through
		// it.
		appData = (AppData) hashData.get("appData");
		final String type = (String) hashData.get("type");
		final String creditCardPaymentsActivity = (String) hashData.get("creditCardPaymentsActivity");
		final String onemachinefourrate = (String) hashData.get("onemachinefourrate");
		Logger.debug(tag, "onemachinefourrate: " + onemachinefourrate);
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", appData.getMerchant().getUserId());
			jsonObject.put("canal", "A001");
			jsonObject.put("payType", "01");
			jsonObject.put("transType", "009000");
			//设备号
			if("0".equals(whosn)){
				// whosn picks the source of deciceNo: 0 the merchant device number, 1 the cashier
				// name, 2 the remark, 6 the POS serial. 7 and any other value leave the key out;
				// the same choice is repeated in the check string below.
				jsonObject.put("deciceNo", appData.getMerchant().getDeciceNo());
			}else if ("1".equals(whosn)) {
				jsonObject.put("deciceNo", appData.getCashierName());
			}else if("2".equals(whosn)){
				jsonObject.put("deciceNo", appData.getRemark());
			}else if("6".equals(whosn)){
				jsonObject.put("deciceNo", appData.getPosSn());
			}else if("7".equals(whosn)){

			}
			
			jsonObject.put("mid", appData.getMerchant().getMerCode());
			jsonObject.put("tid", "a");
			
			Logger.debug(tag, "onemachinefourrate: " + onemachinefourrate);
			jsonObject.put("mobileDate", TimeUtils.getDate());
			jsonObject.put("mobileTime", TimeUtils.getTime());
			jsonObject.put("mobileTrans", "100001");
			
			jsonObject.put("webDate", "");
			jsonObject.put("webTime", "");
			jsonObject.put("webTrans", "100001");
			
			jsonObject.put("transAmt", "");
			jsonObject.put("cardVal", "");
			jsonObject.put("cardSerNo", "001");
			jsonObject.put("twoTrackData", "");
			jsonObject.put("threeTrackData", "");
			jsonObject.put("password", "");
			jsonObject.put("icField", "");
			jsonObject.put("outAccount", "");
			jsonObject.put("inAccount", "");
			
			// 拼接校验串
			StringBuilder sb = new StringBuilder();
			// The check string concatenates the non-empty JSON values in field order, so any
			// change to those fields or to the whosn branches must be made in both places.
			sb.append(appData.getMerchant().getUserId());
			sb.append("A001");
			sb.append("01");
			sb.append("009000");
			//设备号
			if("0".equals(whosn)){
				sb.append(appData.getMerchant().getDeciceNo());
			}else if ("1".equals(whosn)) {
				sb.append(appData.getCashierName());
			}else if("2".equals(whosn)){
				sb.append(appData.getRemark());
			}else if("6".equals(whosn)){
				sb.append(appData.getPosSn());
			}else if("7".equals(whosn)){
				
			}
			sb.append(appData.getMerchant().getMerCode());
			sb.append("a");
			// Date and time are read back from the JSON instead of calling TimeUtils again, so the
			// hash covers exactly the timestamp that is sent even if the clock moves on between
			// the two steps.
			sb.append(jsonObject.get("mobileDate"));
			sb.append(jsonObject.get("mobileTime"));
			// These constants repeat mobileTrans, webTrans and cardSerNo; changing those JSON
			// values means changing them here too.
			sb.append("100001");
			sb.append("100001");
			sb.append("001");
			String strMd5_1 = HashUtil.hash(sb.toString());
			// The hash is added before encryption, so it travels inside the encrypted payload.
			jsonObject.put("verifyCode", strMd5_1);
			Logger.debug(tag, "register-sb.toString(): " + sb.toString());
			Logger.debug(tag, "jsonObject.toString(): " + jsonObject.toString());
			// The whole JSON, verifyCode included, is DES-encrypted with the bytes of the merchant
			// secret and Base64-encoded; the reply is decrypted with the same key.
			final String desJson = DesCrypto.encryptToBase64(jsonObject
					.toString(), appData.getMerchant().getSecret().getBytes());

			Logger.info(tag, "desJson: " + desJson);

			// In the outer JSON only userId stays readable; the encrypted payload rides in a field
			// also named verifyCode.
			final JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("userId", appData.getMerchant().getUserId());
			jsonObject2.put("verifyCode", desJson);
			final String desJson2 = jsonObject2.toString();
			Logger.info(tag, "desJson2: " + desJson2);

			// The SOAP call runs on its own thread, so register2 returns at once and the result
			// later reaches onResult on that worker thread.
			new Thread() {
				@Override
				public void run() {
					try {
						// 注册
						String namespace = "http://webservice/";
                        //此处methodName是你的webservice接口中的方法
						String methodName = "register";
						// The endpoint is built from the web service address in appData at the
						// moment the thread runs.
						String endPoint = appData.getWebserviceAddr() + "/webServer/services/webProc?wsdl";
						//soapAction是你所调用的方法的命名空间地址+方法名
						String soapAction = "http://webservice/register";
						// 创建SoapObject 对象
						SoapObject soapRequest = new SoapObject(namespace,
								methodName);
						//设置传送到服务器的参数
						soapRequest.addProperty("reqInfo", desJson2);
						// 使用soap1.1协议创建Envelop对象
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						envelope.bodyOut = soapRequest;
						envelope.dotNet = false;//是否.NET的webservice
						// 需要通过setOutputSoapObject方法设置
						envelope.setOutputSoapObject(soapRequest);
						// 创建 HttpTransportSE 对象 其中ENDPOINT为Webservice服务的链接地址
						HttpTransportSE ht = new HttpTransportSE(endPoint);
						// 调用soap服务
						ht.call(soapAction, envelope);
						// A reply counts as a success only when bodyIn is a SoapObject whose first
						// property holds the Base64 ciphertext. Any other body reports -2100 with
						// a "failed to get data" message.
						if (envelope.bodyIn != null
								&& envelope.bodyIn instanceof SoapObject) {
							// 解析返回对象
							SoapObject object = (SoapObject) envelope.bodyIn;
							// 获取返回结果
							String result = object.getProperty(0).toString();
							
							Logger.debug(tag, "result" + result);
							
							String desStr = DesCrypto.decryptFromBase64(result,
									appData.getMerchant().getSecret().getBytes());
							Logger.debug(tag, "desStr" + desStr);
							ResultData returnData = new ResultData();
							// 2100 and -2100 separate success from failure; the decrypted text is
							// passed on unparsed as the message, and whosn is echoed in the info
							// map.
							returnData.setCode(2100);
							returnData.getInfo().put("whosn", whosn);
							returnData.setMessage(desStr);
							// This new map shadows the hashData parameter, so the caller's input
							// map is left untouched.
							HashMap<String,Object> hashData = new HashMap<String,Object>();
							hashData.put("returnData", returnData);
							getCallback().onResult(hashData);

						} else {
							ResultData returnData = new ResultData();
							returnData.setCode(-2100);
							returnData.getInfo().put("whosn", whosn);
							returnData.setMessage("获取数据失败！");
							HashMap<String,Object> hashData = new HashMap<String,Object>();
							hashData.put("returnData", returnData);
							getCallback().onResult(hashData);
						}
					} catch (Exception e) {
						// Any exception, including a failed decryption, reports -2100 with a
						// "network request failed" message.
						e.printStackTrace();
						ResultData returnData = new ResultData();
						returnData.setCode(-2100);
						returnData.getInfo().put("whosn", whosn);
						returnData.setMessage("网络请求失败！");
						HashMap<String,Object> hashData = new HashMap<String,Object>();
						hashData.put("returnData", returnData);
						getCallback().onResult(hashData);
					}
				}

			}.start();
		} catch (JSONException e) {
			// If building the JSON fails, no thread is started and the callback is never called
			// for this request.
			e.printStackTrace();
		}
	}
	
	/**
	 * 手机消费请求
	 */
	@Override
	public void receivables(final AppEnv env, final HashMap hashData) {
		
		Logger.info(tag, "shoukuanshoukuanshoukuanshoukuanshoukuan");
		// Unlike register2, the AppData comes from env, and its card supplies the card fields
		// below.
		appData = env.getAppData();
		
		String onemachinefourrate		= (String) hashData.get("onemachinefourrate");
		String	orderNo		= (String) hashData.get("orderNo");
		// A missing rate becomes an empty string and is used both as tid and in the check string.
		if(AppUtil.isEmpty(onemachinefourrate)){
			onemachinefourrate="";
		}
		Card card = env.getAppData().getCard();
		//String 卡有效期
		String	cardVal		= card.getExpiryDate();
		// Null card values become empty strings, so they append as nothing rather than as the text
		// "null" in the check string.
		if(cardVal == null){
			cardVal = "";
		}
		//String 卡序列号
		String	cardSerNo	= card.getCardSeqNum();
		// The card sequence number is left-padded to three digits: "1" becomes "001", "12" becomes
		// "012", and longer values pass unchanged.
		if(cardSerNo == null){
			cardSerNo = "";
		}else if(cardSerNo.length() == 1){
			cardSerNo = "00" + cardSerNo;//001
		}else if(cardSerNo.length() == 2){
			cardSerNo = "0" + cardSerNo;//001
		}
		//String 二磁道数据
		String	twoTrackData= card.getEncTrack2Ex().length() + card.encTrack2Ex;
		//String 密码
		String	password	= card.pin;
		// The track-2 value just built is the decimal length of getEncTrack2Ex followed by
		// encTrack2Ex; for example, 24 characters give "24" plus the data.
		if(password == null){
			password = "";
		}
		//String IC卡信息域
		String	icField	= card.icData;
		if(icField == null){
			icField = "";
		}
		//String 卡号
		String	outAccount	= card.cardNumber;
		//String 随机数
		String random = card.strRandom;
		
		if(AppUtil.isEmpty(random)){
			random = "";
		}
		//String 接入方式
		final String	whosn		= (String) hashData.get("whosn");
		//String 交易金额(分)
		int		money		= (Integer) hashData.get("money");
		// payMoney is the amount as a decimal string. The Integer read into money above must be
		// present for the cast, but it is replaced by the cents computed from payMoney.
		String payMoney			= (String) hashData.get("payMoney");
		//手机充值号码
		final String phone			= (String) hashData.get("phone");
		//手机参数
		final String phoneRecharge	= (String) hashData.get("phoneRecharge");
		//会员信息
		final String memAmoutStr    = (String)hashData.get("memAmoutStr");

		final JSONObject jsonObject = new JSONObject();
		Logger.debug(tag, "merchantReceivables");
		try {
			jsonObject.put("userId", env.getAppData().getMerchant().getUserId());
			Logger.debug(tag, "merchantReceivables: " + env.getAppData().getMerchant().getUserId());
			jsonObject.put("canal", "A001");
			jsonObject.put("payType", "01");
			jsonObject.put("transType", "002000");
			jsonObject.put("orderno", orderNo);
			//设备号
			if("0".equals(whosn)){
				// Same whosn choice of deciceNo as in register2; the check string below uses the
				// POS serial directly.
				jsonObject.put("deciceNo", env.getAppData().getMerchant().getDeciceNo());
			}else if ("1".equals(whosn)) {
				jsonObject.put("deciceNo", env.getAppData().getCashierName());
			}else if("2".equals(whosn)){
				jsonObject.put("deciceNo", env.getAppData().getRemark());
			}else if("6".equals(whosn)){
				jsonObject.put("deciceNo", env.getAppData().getPosSn());
			}else if("7".equals(whosn)){
				
			}
			
			jsonObject.put("mid", env.getAppData().getMerchant().getMerCode());
			jsonObject.put("tid", onemachinefourrate);
			jsonObject.put("mobileDate", TimeUtils.getDate());
			jsonObject.put("mobileTime", TimeUtils.getTime());
			jsonObject.put("mobileTrans", "100001");
			jsonObject.put("webDate", "");
			jsonObject.put("webTime", "");
			jsonObject.put("webTrans", "100001");
			
			// 金额转换为分
			double x=Double.parseDouble(payMoney)*100;
			// Cents come from multiplying by 100, formatting to two decimals with US symbols so
			// the separator is always '.', then cutting at the dot. Formatting first rounds away
			// binary error: "0.29" gives 28.999999999999996, formatted "29.00", kept as 29; "12.5"
			// gives "1250.00" and 1250.
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			payMoney=df.format(x);
			int wat=payMoney.indexOf(".");
			payMoney=payMoney.substring(0,wat);
			money=Integer.parseInt(payMoney);
			jsonObject.put("transAmt", money);
			jsonObject.put("cardVal", cardVal);
			jsonObject.put("cardSerNo", cardSerNo);
			jsonObject.put("twoTrackData", twoTrackData);
			jsonObject.put("threeTrackData", "");
			jsonObject.put("password", password);
			jsonObject.put("icField", icField);

			jsonObject.put("outAccount", outAccount);
			jsonObject.put("inAccount", "");
			jsonObject.put("code_random", random);
			// Without phoneRecharge, trans_type is "000", or "030" with the userId as
			// pay_packet_msg when memAmoutStr is set. With phoneRecharge, trans_type is "010" and
			// the phone number becomes pay_packet_msg.
			if (AppUtil.isEmpty(phoneRecharge)) {
				if(AppUtil.isEmpty(memAmoutStr)){
					jsonObject.put("trans_type", "000");
					jsonObject.put("pay_type", "01");
				}else{
					jsonObject.put("trans_type", "030");
					jsonObject.put("pay_type", "01");
					jsonObject.put("pay_packet_msg", env.getAppData()
							.getMerchant().getUserId());
				}
			} else {
				jsonObject.put("trans_type", "010");
				jsonObject.put("pay_type", "01");
				jsonObject.put("pay_packet_msg", phone);
			}
        // Only whosn "6" adds verifyCode; any other value sends the JSON without it.
        if("6".equals(whosn)){
        	Logger.debug(tag, "whosn: " + whosn);
        	// 拼接校验串
        	StringBuilder sb = new StringBuilder();
    		// The values follow the JSON order from userId to code_random, leaving out orderno and
    		// the trans_type keys. Empty appends stand for webDate, webTime, threeTrackData and
    		// inAccount, and money is the converted cent amount.
    		sb.append(appData.getMerchant().getUserId());
    		sb.append("A001");
    		sb.append("01");
    		sb.append("002000");
    		sb.append(appData.getPosSn());
    		sb.append(env.getAppData().getMerchant().getMerCode());
    		sb.append(onemachinefourrate);
    		sb.append(jsonObject.get("mobileDate"));
    		sb.append(jsonObject.get("mobileTime"));
    		sb.append("100001");
    		sb.append("");
    		sb.append("");
    		sb.append("100001");
    		sb.append(money);
    		sb.append(cardVal);
    		sb.append(cardSerNo);
    		sb.append(twoTrackData);
    		sb.append("");
    		sb.append(password);
    		sb.append(icField);
    		sb.append(outAccount);
    		sb.append("");
    		sb.append(random);
    		String strMd5_1 = HashUtil.hash(sb.toString());
    		jsonObject.put("verifyCode", strMd5_1);	
        }

			// Encryption and wrapping match register2, with userId as the readable field of the
			// outer JSON.
			final String desJson = DesCrypto.encryptToBase64(jsonObject
					.toString(), appData.getMerchant().getSecret()
					.getBytes());

			final JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("verifyCode", desJson);
			jsonObject2.put("userId", env.getAppData().getMerchant().getUserId());
			
			final String desJson2 = jsonObject2.toString();

			// The result reaches notifyEnv on this worker thread together with the original env.
			new Thread() {
				@Override
				public void run() {
					try {

						// 消费
						String namespace = "http://webservice/";
                        //此处methodName是你的webservice接口中的方法
						String methodName = "merchantReceivables";
						String endPoint = appData.getWebserviceAddr() + "/webServer/services/webProc?wsdl";
                        
						//soapAction是你所调用的方法的命名空间地址+方法名
						String soapAction = "http://webservice/merchantReceivables";
						// 创建SoapObject 对象
						SoapObject soapRequest = new SoapObject(namespace,
								methodName);
						//设置传送到服务器的参数
						soapRequest.addProperty("reqInfo", desJson2);
						Logger.debug(tag, "test1");
						// 使用soap1.1协议创建Envelop对象
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						envelope.bodyOut = soapRequest;
						envelope.dotNet = false;//是否.NET的webservice
						// 需要通过setOutputSoapObject方法设置
						envelope.setOutputSoapObject(soapRequest);
						// 创建 HttpTransportSE 对象 其中ENDPOINT为Webservice服务的链接地址
						HttpTransportSE ht = new HttpTransportSE(endPoint,
								10000 * 3);
						// The transport above waits up to 10000 * 3 = 30000 ms, while register2
						// uses the default timeout.
						Logger.debug(tag, "test6");
						// 调用soap服务
						ht.call(soapAction, envelope);
						Logger.debug(tag, "test7");
						// 1700 marks a decrypted reply and -1700 marks either an unexpected body
						// or an exception, the two told apart only by the message text.
						if (envelope.bodyIn != null
								&& envelope.bodyIn instanceof SoapObject) {
							// 解析返回对象
							SoapObject object = (SoapObject) envelope.bodyIn;
							// 获取返回结果
							String result = object.getProperty(0).toString();
							Logger.debug(tag, "result: " + result);

							String desStr = DesCrypto.decryptFromBase64(result,
									appData.getMerchant().getSecret()
											.getBytes());
							Logger.debug(tag, "desStr: " + desStr);
							ResultData returnData = new ResultData();
							returnData.setCode(1700);
							returnData.getInfo().put("whosn", whosn);
							returnData.setMessage(desStr);
							HashMap<String,Object> hashData = new HashMap<String,Object>();
							// whosn is placed both at the top of the map and in the result's info
							// map.
							hashData.put("whosn", whosn);
							hashData.put("returnData", returnData);
							getCallback().notifyEnv(env, hashData);
						} else {
							ResultData returnData = new ResultData();
							returnData.setCode(-1700);
							returnData.getInfo().put("whosn", whosn);
							returnData.setMessage("获取数据失败！");
							HashMap<String,Object> hashData = new HashMap<String,Object>();
							hashData.put("whosn", whosn);
							hashData.put("returnData", returnData);
							getCallback().notifyEnv(env, hashData);
						}
					} catch (Exception e) {
						Logger.debug(tag, "merchantReceivables-Exception-message: " + e.getMessage());
						e.printStackTrace();
						ResultData returnData = new ResultData();
						returnData.setCode(-1700);
						returnData.getInfo().put("whosn", whosn);
						returnData.setMessage("网络请求失败！");
						HashMap<String,Object> hashData = new HashMap<String,Object>();
						hashData.put("whosn", whosn);
						hashData.put("returnData", returnData);
						getCallback().notifyEnv(env, hashData);
					}
				}

			}.start();
		} catch (JSONException e) {
			// A JSON failure here also means no thread and no callback for this payment.
			e.printStackTrace();
		}
	}
	
	private LogicCallback getCallback() {
		return callback;
	}
	
	@Override
	public void processAppData(AppData appData, HashMap hashData){
		
	}
	
}
