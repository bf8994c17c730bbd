/*
 * Turns JSON reply strings from server calls into a ResultData whose status is a fixed positive
 * code on success and a negative code on failure, with the server's or a fixed message attached.
 * Each parser treats a reply code of "00" as success and catches JSONException, mapping it to a
 * failure status instead of throwing. Most parsers also copy reply fields into the shared app data
 * reached through AppEnv, so callers read merchant, brand, scan-pay and sign-in values from there
 * rather than from the returned object. Absent fields come back from optString as empty strings,
 * except where a null default is passed.
 */
package com.miretec.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import com.miretec.app.AppEnv;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易信息解析类
 */
public class BusinessUtil {
	
	private static final String TAG = "MireTecBusinessUtil";

	/**
	 * 登录信息解析
	 * @param strReturn 应答字符串
	 * @param appEnv 
	 * @return ResultData的实例
	 */
	public static ResultData parseLogin(String strReturn, AppEnv appEnv) {
		ResultData returnData = new ResultData();
		try {
			// A malformed reply throws JSONException here, so login ends with status -1101 and
			// nothing is stored in app data.
			JSONObject dict = new JSONObject(strReturn);
			String recMsg = dict.optString("recMsg");
			// URLDecoder turns percent escapes and '+' back into characters as UTF-8, e.g. "a+b"
			// becomes "a b".
			recMsg = URLDecoder.decode(recMsg, "utf-8");// 解析中文
			Logger.debug(TAG, "recMsg: " + recMsg);
			String retCode = dict.optString("retCode");
			String secret = dict.optString("secret");
			String accountInfo = dict.optString("accountInfo");
			accountInfo.replaceAll("\"\\[\\{", "\\[\\{").replaceAll("\\}\\]\"", "\\}\\]");
			// The null default keeps a missing userId or merCode as null in MerchantInfo rather
			// than an empty string.
			String userId = dict.optString("userId", null);
			String merCode = dict.optString("merCode", null);
			Logger.debug(TAG, "merCode: " + merCode);
			String merName = dict.optString("merName", null);
			// Decoding is skipped for a missing merchant name, which stays null.
			if (merName != null) {
				merName = URLDecoder.decode(merName, "utf-8");// 解析中文
			}
			Logger.debug(TAG, "merName: " + merName);
			String accName = dict.optString("accName");
			accName = URLDecoder.decode(accName, "utf-8");// 解析中文
			Logger.debug(TAG, "accName: " + accName);
			String acctNO = dict.optString("acctNO");
			Logger.debug(TAG, "acctNO: " + acctNO);
			String acctName = dict.optString("acctName");
			acctName = URLDecoder.decode(acctName, "utf-8");// 解析中文
			Logger.debug(TAG, "acctName: " + acctName);
			String branchId = dict.optString("branchId");
			Logger.debug(TAG, "branchId: " + branchId);
			String termId = dict.optString("termId");
			Logger.debug(TAG, "termId: " + termId);
			String businessNoFlag = dict.optString("businessNoFlag");
			String cardBindingFlag = dict.optString("cardBindingFlag");
			String brandType = dict.optString("brandType");
			// The brand list may arrive as a string holding an array: quotes around "[{" and "}]"
			// are stripped, then every backslash is removed, so escaped inner quotes become plain
			// quotes and the text parses as a JSONArray.
			brandType = brandType.replaceAll("\"\\[\\{", "\\[\\{");
			brandType = brandType.replaceAll("\\}\\]\"", "\\}\\]");
			brandType = brandType.replace("\\", "");
			Logger.info(TAG, "brandType: " + brandType);
			// With no brand list, both the 32 and audio flags are reset to "0".
			if (!AppUtil.isEmpty(brandType)) {
				JSONArray brandTypeArray = new JSONArray(brandType);
				// Every entry overwrites the stored brand and the flags, so the last entry wins; a
				// final entry containing neither "32" nor "31" clears flags set by earlier
				// entries.
				for (int i = 0; i < brandTypeArray.length(); i++) {
					JSONObject jo_brandType = brandTypeArray.optJSONObject(i);
					String brand = jo_brandType.optString("brand");
					appEnv.getAppData().setBrand(brand);
					Logger.debug(TAG, "brand: " + brand);
					String sn = jo_brandType.optString("sn");
					// "32" is tested before "31", so a brand containing both is handled as a 32
					// brand.
					if (brand.contains("32")) {
						if (brand.contains("_")) {
							// Cuts at the last underscore: "A_B_32" stores "A_B".
							String pinpai = brand.substring(0, brand.lastIndexOf("_"));
							appEnv.getAppData().setBrand32(pinpai);
							appEnv.getAppData().setBrand32Sn(sn);
						}
						appEnv.getAppData().setBrand32Flag("1");
					} else if (brand.contains("31")) {
						if (brand.contains("_")) {
							// Cuts at the first underscore instead: "A_B_31" stores "A".
							String pinpai = brand.substring(0, brand.indexOf("_"));
							appEnv.getAppData().setAudioBrand(pinpai);
							appEnv.getAppData().setAudioSn(sn);
						}
						appEnv.getAppData().setBrandAudio("1");
						Logger.debug(TAG,
								"brandAudio: " + appEnv.getAppData().getBrandAudio());
					} else {
						appEnv.getAppData().setBrand32Flag("0");
						appEnv.getAppData().setBrandAudio("0");
					}
				}
			} else {
				appEnv.getAppData().setBrand32Flag("0");
				appEnv.getAppData().setBrandAudio("0");
			}
			
			String bankAccNoList = dict.optString("bankAccNoList");
			Logger.info(TAG, "bankAccNoList: " + bankAccNoList);
			// Same unwrapping as the brand list, but for a single object rather than an array.
			bankAccNoList = bankAccNoList.replaceAll("\"\\{", "\\{");
			bankAccNoList = bankAccNoList.replaceAll("\\}\"", "\\}");
			bankAccNoList = bankAccNoList.replace("\\", "");
			if (!AppUtil.isEmpty(bankAccNoList)) {
				JSONObject bankAccNojo = new JSONObject(bankAccNoList);
				
				String bankName = bankAccNojo.optString("bank_name");
				bankName = URLDecoder.decode(bankName, "utf-8");// 解析中文
				Logger.debug(TAG, "bankName: " + bankName);
				// Names of 12 or more characters keep their first 12 and get "...", so a name of
				// exactly 12 characters also gains the suffix.
				if (bankName.length()>=12) {
					bankName = bankName.substring(0, 12);
					bankName = bankName+"...";
				}
				
				String cardNoName = bankAccNojo.optString("card_no_name");
				cardNoName = URLDecoder.decode(cardNoName, "utf-8");// 解析中文
				Logger.debug(TAG, "cardNoName: " + cardNoName);
				String cardNo = bankAccNojo.optString("card_no");
				String bankType = bankAccNojo.optString("bankType");
				String bankIcon = bankAccNojo.optString("bankIcon");
				appEnv.getAppData().getMerchantInfo().setBankName(bankName);
				appEnv.getAppData().getMerchantInfo().setBankType(bankType);
				appEnv.getAppData().getMerchantInfo().setCardNoName(cardNoName);
				appEnv.getAppData().getMerchantInfo().setCardNo(cardNo);
				appEnv.getAppData().getMerchantInfo().setBankIcon(bankIcon);
			}
			
			String reviewStatus = dict.optString("review_status");
			Logger.debug(TAG, "reviewStatus: " + reviewStatus);
			appEnv.getAppData().getMerchantInfo().setReviewStatus(reviewStatus);

			// These merchant fields are stored before retCode is checked, so a failed login still
			// overwrites MerchantInfo.
			appEnv.getAppData().getMerchantInfo().setBusinessNoFlag(businessNoFlag);
			appEnv.getAppData().getMerchantInfo().setCardBindingFlag(cardBindingFlag);
			appEnv.getAppData().getMerchantInfo().setBrandType(brandType);
			// 保存登录后返回的商户信息
			appEnv.getAppData().getMerchantInfo().setSecret(secret);
			appEnv.getAppData().getMerchantInfo().setUserId(userId);
			appEnv.getAppData().getMerchantInfo().setMerCode(merCode);
			appEnv.getAppData().getMerchantInfo().setMerName(merName);
			appEnv.getAppData().getMerchantInfo().setAccName(accName);
			appEnv.getAppData().getMerchantInfo().setAcctName(acctName);
			appEnv.getAppData().getMerchantInfo().setAcctNO(acctNO);
			appEnv.getAppData().getMerchantInfo().setBranchId(branchId);
			appEnv.getAppData().getMerchantInfo().setTermId(termId);
			// Success is 1100; any other code gives -1100 with the decoded server message.
			if (retCode.equals("00")) {
				returnData.setStatus(1100);
			} else {
				returnData.setStatus(-1100);
				returnData.setMessage(recMsg);
			}
		} catch (UnsupportedEncodingException e) {
			// Both exception branches report -1101; brand flags set before a failure inside the
			// brand loop stay set.
			returnData.setStatus(-1101);
			returnData.setMessage("不支持的编码！");
		} catch (JSONException e) {
			returnData.setStatus(-1101);
			returnData.setMessage("解析登录信息失败，请稍后再试");
		}
		return returnData;
	}
	
	/**
	 * 线下扫码支付信息解析
	 * @param strReturn 应答字符串
	 * @param appEnv 
	 * @return ResultData的实例
	 */
	public static ResultData parseOfflineScanPay(String strReturn,
			AppEnv appEnv) {
		Logger.debug(TAG, "parseXianXiaSaoMaZhiFu-strReturn: " + strReturn);
		ResultData returnData = new ResultData();
		// A null or empty reply skips parsing and reports -3100, the same status as a JSON error.
		if (strReturn != null && !"".equals(strReturn)) {
			try {
				JSONObject jsonRoot = new JSONObject(strReturn);
				String rsp_code = jsonRoot.optString("rsp_code");
				String order_no = jsonRoot.optString("order_no");
				Logger.debug(TAG, "order_no: " + order_no);
				// Success stores nothing; on failure the order number is saved to app data and
				// rsp_msg is used undecoded as the message.
				if ("00".equals(rsp_code)) {
					returnData.setStatus(3100);
				} else {
					String errorTips = jsonRoot.optString("rsp_msg");
					appEnv.getAppData().setOrder_no(order_no);
					returnData.setMessage(errorTips);
					returnData.setStatus(-3101);
					returnData.setMessage(errorTips);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				returnData.setStatus(-3100);
				returnData.setMessage("解析线下扫码支付信息失败，请稍候再试！");
			}
		} else {
			returnData.setStatus(-3100);
			returnData.setMessage("获取线下扫码支付信息失败，请稍候再试");
		}
		return returnData;
	}
	
	/**
	 * 扫描条形码信息解析
	 * @param strReturn 应答字符串
	 * @param appEnv 
	 * @return ResultData的实例
	 */
	public static ResultData parseBarcodePay(String strReturn, AppEnv appEnv) {
		ResultData returnData = new ResultData();
		if (strReturn != null && !"".equals(strReturn)) {
			try {
				JSONObject dict = new JSONObject(strReturn);
				String rspCode = dict.optString("rsp_code");
				String rspMsg = dict.optString("rsp_msg");
				Logger.debug(TAG, "rspMsg: " + rspMsg);
				// A decoding failure is only logged, leaving the raw rsp_msg as the message.
				try {
					rspMsg = URLDecoder.decode(rspMsg, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Logger.debug(TAG, "parseShskzfbwxsmtxm-message: "
							+ e.getMessage());
				}
				Logger.debug(TAG, "rspMsg2: " + rspMsg);
				// On success the six transaction fields are copied into ScanPayInfo for later
				// screens.
				if ("00".equals(rspCode)) {
					String transAmt = dict.optString("trans_amt");
					String orderNo = dict.optString("order_no");
					String mchntCd = dict.optString("mchnt_cd");
					String transDate = dict.optString("trans_date");
					String transTime = dict.optString("trans_time");
					String termCd = dict.optString("term_cd");
					appEnv.getAppData().getScanPayInfo().setTransAmt(transAmt);
					appEnv.getAppData().getScanPayInfo().setOrderNo(orderNo);
					appEnv.getAppData().getScanPayInfo().setMchntCd(mchntCd);
					appEnv.getAppData().getScanPayInfo().setTransDate(transDate);
					appEnv.getAppData().getScanPayInfo().setTransTime(transTime);
					appEnv.getAppData().getScanPayInfo().setTermCd(termCd);
					returnData.setStatus(3300);
				} else {
					returnData.setStatus(-3300);
					String orderNo = dict.optString("order_no");
					appEnv.getAppData().getScanPayInfo().setOrderNo(orderNo);
					// The raw reply code is also passed back in the result info under this key so
					// the caller can branch on it.
					returnData.getInfo().put("shskzfborwxsmtxmrspcode", rspCode);
					returnData.setMessage(rspMsg);
				}
			} catch (JSONException e) {
				returnData.setStatus(-3300);
				returnData.setMessage("解析扫描条形码信息失败，请稍后再试！");
			}
		} else {
			returnData.setStatus(-3300);
			returnData.setMessage("获取扫描条形码信息失败，请稍候再试！");
		}
		return returnData;
	}

	/**
	 * 签购单上传信息解析
	 * @param strReturn 应答字符串
	 * @return ResultData的实例
	 */
	public static ResultData parseReceiptUpload(String strReturn) {
		// Takes no AppEnv and stores nothing; the status alone is 3500 or -3500, and the message
		// tells the failure causes apart.
		ResultData returnData = new ResultData();
		if (strReturn != null && !"".equals(strReturn)) {
			try {
				JSONObject dict = new JSONObject(strReturn);
				String retCode = dict.optString("retCode");
				String recMsg = dict.optString("recMsg");
				Logger.debug(TAG, "recMsg1: " + recMsg);
				recMsg = URLDecoder.decode(recMsg, "utf-8");// 解析中文
				Logger.debug(TAG, "recMsg2: " + recMsg);
				if (retCode.equals("00")) {
					returnData.setStatus(3500);
				} else {
					returnData.setStatus(-3500);
					returnData.setMessage(recMsg);
				}
			} catch (UnsupportedEncodingException e) {
				returnData.setStatus(-3500);
				returnData.setMessage("解码失败！");
			} catch (JSONException e) {
				returnData.setStatus(-3500);
				returnData.setMessage("解析签购单上传信息失败，请稍后再试！");
			}
		} else {
			returnData.setStatus(-3500);
			returnData.setMessage("获取签购单上传信息失败，请稍候再试！");
		}
		return returnData;
	}
	
	/**
	 * 签到信息解析
	 * @param strReturn 应答字符串
	 * @return ResultData的实例
	 */
	public static ResultData parseSignIn(String strReturn, AppEnv appEnv) {
		ResultData returnData = new ResultData();
		try {
			JSONObject dict = new JSONObject(strReturn);
			String retCode = dict.optString("retCode");
			String pin_code = dict.optString("pin_code");
			String track_code = dict.optString("track_code");
			String recMsg = dict.optString("recMsg");
			Logger.debug(TAG, "recMsg: " + recMsg);
			// An empty message is not decoded, and a decoding failure keeps the raw text.
			if (!"".equals(recMsg)) {
				try {
					recMsg = URLDecoder.decode(recMsg, "utf-8");
				} catch (UnsupportedEncodingException e) {}
			}
			// pin_code and track_code are stored only on success.
			if (retCode.equals("00")) {
				appEnv.getAppData().setPinCode(pin_code);
				appEnv.getAppData().setTrackCode(track_code);
				returnData.setStatus(5000);
			} else {
				returnData.setStatus(-5000);
				returnData.setMessage(recMsg);
			}
		} catch (JSONException e) {
			returnData.setStatus(-5000);
			returnData.setMessage("解析签到信息失败，请稍后再试！");
		}
		return returnData;
	}
	
	/**
	 * 商户收款信息解析
	 * @param strReturn 应答字符串
	 * @param appEnv 
	 * @return ResultData的实例
	 */
	public static ResultData parseMerchantReceipt(String strReturn,
			AppEnv appEnv) {
		Logger.debug(TAG, "parseMerchantReceipt1");
		ResultData returnData = new ResultData();
		Logger.debug(TAG, "parseMerchantReceipt2");
		// 去掉包在数组外层的引号
		String s = strReturn.replaceAll("\"\\[\\{", "\\[\\{");
		Logger.debug(TAG, "parseMerchantReceipt3");
		s = s.replaceAll("\\}\\]\"", "\\}\\]");
		Logger.debug(TAG, "parseMerchantReceipt4");
		try {
			Logger.debug(TAG, "parseMerchantReceipt5");
			JSONObject dict = new JSONObject(s);
			Logger.debug(TAG, "parseMerchantReceipt6");
			String retCode = dict.optString("retCode");
			Logger.debug(TAG, "parseMerchantReceipt7");
			String recMsg = dict.optString("recMsg");
			Logger.debug(TAG, "parseMerchantReceipt8");
			Logger.debug(TAG, "recMsg1: " + recMsg);
			Logger.debug(TAG, "parseMerchantReceipt9");
			recMsg = URLDecoder.decode(recMsg, "utf-8");// 解析中文
			Logger.debug(TAG, "parseMerchantReceipt10");
			Logger.debug(TAG, "recMsg2: " + recMsg);
			Logger.debug(TAG, "parseMerchantReceipt11");
			// A second decode handles text escaped twice, e.g. "%2520" becomes "%20" after the
			// first pass and a space after this one.
			recMsg = URLDecoder.decode(recMsg, "utf-8");// 解析中文
			Logger.debug(TAG, "parseMerchantReceipt12");
			Logger.debug(TAG, "recMsg3: " + recMsg);
			String webDate = dict.optString("webDate");
			String webTime = dict.optString("webTime");
			String webTrans = dict.optString("webTrans");
			String mid = dict.optString("mid");
			String tid = dict.optString("tid");
			String transAmt = dict.optString("transAmt");
			
			// On success mid and tid overwrite the merCode and termId stored at login.
			if (retCode.equals("00")) {
				appEnv.getAppData().getMerchantInfo().setWebDate(webDate);
				appEnv.getAppData().getMerchantInfo().setWebTime(webTime);
				appEnv.getAppData().getMerchantInfo().setWebTrans(webTrans);
				appEnv.getAppData().getMerchantInfo().setMerCode(mid);
				appEnv.getAppData().getMerchantInfo().setTermId(tid);
				appEnv.getAppData().getMerchantInfo().setTransAmt(transAmt);
				returnData.setStatus(1800);
			} else {
				returnData.setStatus(-1800);
				returnData.setMessage(recMsg);
			}
		} catch (UnsupportedEncodingException e) {
			returnData.setStatus(-1800);
			returnData.setMessage("解码失败！");
		} catch (JSONException e) {
			returnData.setStatus(-1800);
			returnData.setMessage("解析商户收款信息失败，请稍后再试");
		}
		return returnData;
	}
}
