/*
 * Runs one card transaction through the EMV library off the UI thread and reports the outcome to a
 * WtEmvExecCallback. onPreExecute creates the parameter, result and card-info holders.
 * doInBackground calls startEmv up to three times, stops the EMV flow and keeps the last status in
 * result_status. onPostExecute then either reports ERR_EMV_FAIL or passes mEmvReturn to
 * EmvReturnDeal. For the online and QPBOC results, EmvReturnDeal calls IccDataReturn, which fills
 * mIccInfo with track 2, PAN, expiry, sequence number and PIN, and can encrypt the track.
 */
package com.talmeria.sdk.iii;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.talmeria.arqII.ArqEmvLib;
import android.talmeria.arqII.ArqEncryption;
import android.talmeria.arqII.EmvParam;
import android.talmeria.arqII.EmvReturn;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * EMV Task 
 */
public class EmvExecTaskII extends AsyncTask<String, Integer, Drawable[]> {
	/**
	 * Values of EmvReturn.getTransRet() that EmvReturnDeal and doInBackground branch on;
	 * EMV_TRANS_TERMINATE has no branch of its own and falls into the final else.
	 */
	public static final int EMV_TRANS_ACCEPT = 1;
	public static final int EMV_TRANS_DENIAL = 2;
	public static final int EMV_TRANS_FALLBACK = -14;
	public static final int EMV_TRANS_GOONLINE = 3;
	public static final int EMV_TRANS_QPBOC_ACCEPT = 13;
	public static final int EMV_TRANS_QPBOC_DENIAL = 14;
	public static final int EMV_TRANS_QPBOC_GOONLINE = 15;
	public static final int EMV_TRANS_RF_ACTIVECARD = 18;
	public static final int EMV_TRANS_TERMINATE = -1;

	private String TAG = "EmvExecTaskII";
	/**
	 * Turns on the debug logging of the expiry date and card sequence data in IccDataReturn.
	 */
	private boolean D = true;
	private ArqEmvLib mArqEmvLib;
	private EmvParam mEmvParam;
	private EmvReturn mEmvReturn;
	public IccInfo mIccInfo;
	private int result_status = 0;// 0成功　其他失败

	/**
	 * Transaction inputs from the constructor, passed unchanged to the new task that EmvReturnDeal
	 * starts for result 18.
	 */
	double mCash;
	int algType = 0;
	boolean ifTrackEncpt;
	String random;
	int transType;

	/**
	 * Receives every outcome; all its calls come from onPostExecute, so they run on the UI thread.
	 */
	private WtCallback.WtEmvExecCallback mListener;
	private ArqEncryption arqEncryption;

	public EmvExecTaskII(ArqEmvLib arqemvlib, ArqEncryption arqEncryption,
			int algType, String random, double cash, int transType,
			boolean ifTrackEncpt, WtCallback.WtEmvExecCallback listener) {
		this.arqEncryption = arqEncryption;
		this.mArqEmvLib = arqemvlib;
		this.algType = algType;
		this.random = random;
		this.mCash = cash;
		this.transType = transType;
		this.ifTrackEncpt = ifTrackEncpt;
		this.mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// New holders for each task, created before doInBackground so startEmv has a param and a
		// result to fill; a task started for result 18 begins with empty ones.
		mIccInfo = new IccInfo();
		mEmvParam = new EmvParam();
		mEmvReturn = new EmvReturn();
	}

	/**
	 * 当前时间字符串
	 */
	private String getCurrDateTime() {
		// Fourteen digits, year down to seconds, in the default time zone, which is the form
		// passed to setTime.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return sDateFormat.format(new java.util.Date());
	}

	/**
	 * 启动EMV流程,获取相应数据
	 * 
	 * @param isPboc
	 *            为true时仅执行QPBOC流程
	 */
	public int startEmv(EmvParam.TransMode transMode, boolean isForceOnline,
			boolean isPboc) {
		mEmvParam.setTransMode(transMode);
		// transType 1 runs a goods purchase that asks for mCash before the transaction; any other
		// value runs an inquiry with no amount, and mCash is not set.
		if (1 == transType) {
			mEmvParam.setCash(mCash); // 设置输入交易金额
			// 设置交易前请求金额
			mEmvParam.setTransReqAmt(EmvParam.TransReqAmt.EMV_TRANS_REQAMT_BFTRANS);
			mEmvParam.setTransType(EmvParam.TransType.EMV_TRANS_GOODS);
		} else {
			mEmvParam.setTransReqAmt(EmvParam.TransReqAmt.EMV_TRANS_REQAMT_NO);
			mEmvParam.setTransType(EmvParam.TransType.EMV_TRANS_INQUIRY);
		}
		mEmvParam.setTime(getCurrDateTime());
		mEmvParam
				.setTransEmvSeq(EmvParam.TransEmvSeq.EMV_PROC_CONTINUE); // 设置交易EMV流程
		mEmvParam.setForceOnline(isForceOnline); // 设置是否强制联机
		mEmvParam.setAccounSel(false); // 设置是否需要持卡人选择借贷帐户
		// When false, RfTransId is left as it is; mEmvParam is reused across the retries in
		// doInBackground, so a value set once stays set.
		if (isPboc) {
			// 仅执行QPBOC流程
			mEmvParam.setRfTransId(EmvParam.RfTransId.ONLY_PBOC);
		}

		// Returns the library status, and onPostExecute treats any value other than 0 as
		// ERR_EMV_FAIL; the transaction outcome itself is written into mEmvReturn.
		return mArqEmvLib.startEmv(mEmvParam, mEmvReturn);
	}

	private int[] packetTag() {
		// Twenty tags requested together; getEmvData packs their values into one buffer in this
		// order, and that buffer is the ICC data given to the listener.
		int tagName[] = {
				0x9f26, // application cryptogram
				0x9f27, // cryptogram_information
				0x9f10, // issuer_application_data
				0x9f37, // unpredictable number
				0x9f36, // ATC
				0x95, // TVR
				0x9a, // TRANS_DATE
				0x9c, // TRANS_TYPE
				0x9f02, // AMOUNT_AUTHORISED
				0x5f2a, // TRANS_CURRENCY_CODE
				0x82, // AIP
				0x9f1a, // TERMINAL_COUNTRY_CODE
				0x9f03, // AMOUNT_OTHER
				0x9f33, // TERMINAL_CAPABILITIES
				0x9f34, // CVM_RESULTS
				0x9f35, // TERMINAL_TYPE
				0x9f1e, // IFD_SERIAL_NUMBER
				0x84, // DF_NAME
				0x9f09, // APP_VERSION_NUMBER
				0x9f41, // TRANS_SEQ_COUNTER
		};
		return tagName;
	}

	/**
	 * Runs on the UI thread. Result 3 hands off to IccDataReturn. Result 18 runs the flow again in
	 * a new task, which reports in its turn. Every other result reports through onIccComplete, or
	 * through onError when IccDataReturn fails.
	 */
	private void EmvReturnDeal() {
		// Packed values of the packetTag tags; filled only in the final else branch.
		byte[] tagData = new byte[512];
		int emvRet = mEmvReturn.getTransRet();
		Log.i(TAG, "emvReturn.getTransRet() = " + emvRet);

		if (emvRet == EMV_TRANS_GOONLINE) { // 3, 联机
			IccDataReturn(mEmvReturn, false);
		} else if (emvRet == EMV_TRANS_RF_ACTIVECARD) { // 18, 激活EMV流程
			new EmvExecTaskII(mArqEmvLib, arqEncryption, algType, random, mCash, transType, ifTrackEncpt, mListener).execute();
		} else {
			int iccDataLen = 0;
			int[] tagName = packetTag();

			// The returned length trims tagData for the listener; IccDataReturn reads the same
			// tags again into its own buffer.
			iccDataLen = mArqEmvLib.getEmvData(tagName.length, tagName,
					tagData, 1000);
			// For results 15 and 13, IccDataReturn(true) fills mIccInfo without asking to go
			// online; if it fails it has already sent onError, so onIccComplete is skipped.
			if (emvRet == EMV_TRANS_QPBOC_GOONLINE) { // 15, QPBOC联机
				if (IccDataReturn(mEmvReturn, true)) {
					mListener
							.onIccComplete(
									WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_QPBOC_ONLINE,
									utils.subBytes(tagData, 0, iccDataLen),
									emvRet);
				}
			} else if (emvRet == EMV_TRANS_FALLBACK) { // -14, 需要降级交易
				// Fallback carries no ICC data, only the code.
				mListener
						.onIccComplete(
								WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_FALLBACK,
								null, emvRet);

			} else if (emvRet == EMV_TRANS_ACCEPT) { // 1, 成功
				mListener
						.onIccComplete(
								WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_ACCEPT,
								utils.subBytes(tagData, 0, iccDataLen), emvRet);

			} else if (emvRet == EMV_TRANS_DENIAL) { // 2, 失败
				mListener
						.onIccComplete(
								WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_DENIAL,
								utils.subBytes(tagData, 0, iccDataLen), emvRet);

			} else if (emvRet == EMV_TRANS_QPBOC_ACCEPT) { // 13, 成功
				if (IccDataReturn(mEmvReturn, true)) {
					mListener
							.onIccComplete(
									WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_QPBOC_ACCEPT,
									utils.subBytes(tagData, 0,
											iccDataLen), emvRet);
				}
			} else if (emvRet == EMV_TRANS_QPBOC_DENIAL) {// 14, 失败
				mListener
						.onIccComplete(
								WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_QPBOC_DENIAL,
								utils.subBytes(tagData, 0, iccDataLen), emvRet);
			} else {
				// Any code not matched above, EMV_TRANS_TERMINATE included, is reported as
				// terminate with no data.
				mListener
						.onIccComplete(
								WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_TERMINATE,
								null, emvRet);
			}
		}
	}

	/**
	 * Reads the tag data, then track 2 (0x57), then the card sequence (0x5f34); any negative read
	 * sends ERR_GET_DATA_FAIL and returns false. True means mIccInfo is filled and, on the
	 * non-QPBOC path, onEmvRequestOnline has been sent.
	 */
	private boolean IccDataReturn(EmvReturn emvReturn, boolean isQpboc) {
		int iccDataLen = 0;
		byte[] tagData = new byte[512];
		byte[] tagTmp = new byte[36];
		int[] tagName = packetTag();

		iccDataLen = mArqEmvLib.getEmvData(tagName.length, tagName, tagData,
				1000);

		if (iccDataLen < 0) { // 交易失败・终止
			mListener.onError(WtCallback.WtEmvExecErrResult.ERR_GET_DATA_FAIL,
					0);
			return false;
		} else {
			// track2
			int[] tagname1 = { 0x57 };
			int ret1 = mArqEmvLib.getEmvData(tagname1.length, tagname1, tagTmp,
					1000);
			if (ret1 < 0) {
				mListener.onError(
						WtCallback.WtEmvExecErrResult.ERR_GET_DATA_FAIL,
						0);
				return false;
			}
			// The first two bytes of the 0x57 result are skipped; trackBuf keeps the remaining raw
			// bytes, not truncated, for algType 0 encryption.
			byte[] trackBuf = new byte[ret1 - 2];
			System.arraycopy(tagTmp, 2, trackBuf, 0, trackBuf.length);
			// Two hex digits per byte, cut to 37 characters: 19 track bytes give 38 digits,
			// trimmed to 37.
			String track2 = utils.hexByte2HexStr(tagTmp, 2, ret1 - 2);
			if (track2.length() > 37){
				track2 = track2.substring(0, 37);
			}

			// appExpiryDate
			String appExpiryDate = GetExpiryDate(track2);
			if (D) {
				Log.d(TAG, "appExpiryDate =" + appExpiryDate);
			}

			// pan
			String pan = GetIcCardNo(track2);

			// cardSer
			int[] tagname3 = { 0x5f34 };
			ret1 = mArqEmvLib.getEmvData(tagname3.length, tagname3, tagTmp,
					1000);
			if (ret1 < 0) { // 交易失败・终止
				mListener.onError(
						WtCallback.WtEmvExecErrResult.ERR_GET_DATA_FAIL,
						0);
				return false;
			}
			if (D)
				Log.d(TAG, "cardSer =" + utils.hexByte2HexStr(tagTmp, 0, ret1));
			// 取得卡序列号
			String cardSer = (ret1 > 3) ? utils.hexByte2HexStr(tagTmp, 3, 1) : "";
			// algType 0 encrypts the raw track bytes; 49 and 66 encrypt the hex string, with
			// random decoded as the parameter bytes. In both cases track2 becomes the hex of the
			// result; any other algType leaves mIccInfo.track2 null.
			if (ifTrackEncpt){
				//磁道加密
				byte[] recbuf = new byte[128];
				int ret = 0;
				if (algType == 0){
					ret = arqEncryption.trackEncrypt(algType, trackBuf, trackBuf.length, null, 0, recbuf);
					if (ret < 0){
						mListener.onError(WtCallback.WtEmvExecErrResult.ERR_TRACK_DATA_ENCRYPT_ERR, ret);
						return false;
					}
					track2 = utils.hexByte2HexStr(recbuf, 0, ret);
					mIccInfo.track2 = track2;
				} else if (algType == 49 || algType == 66){
					byte[] parabuf = utils.hexStr2HexByte(random);
					ret = arqEncryption.commTrackEncrypt(algType, track2, null, parabuf, parabuf.length, recbuf);
					if (ret < 0){
						mListener.onError(WtCallback.WtEmvExecErrResult.ERR_TRACK_DATA_ENCRYPT_ERR, ret);
						return false;
					}
					track2 = utils.hexByte2HexStr(recbuf, 0, ret);
					mIccInfo.track2 = track2;
				}
			} else {
				mIccInfo.track2 = track2;
			}
			mIccInfo.pan = pan;
			mIccInfo.cardSn = cardSer;
			mIccInfo.appExpireDate = appExpiryDate;
			// PIN bytes are taken from the EMV result only when it reports one.
			mIccInfo.pin = emvReturn.isPinExist() ? emvReturn.getPin() : null;
			// Only the result-3 path sends onEmvRequestOnline, with the packed tag data as hex;
			// the QPBOC paths report through onIccComplete instead.
			if (!isQpboc) {
				mListener.onEmvRequestOnline(mIccInfo.pan,
						mIccInfo.appExpireDate, mIccInfo.cardSn, mIccInfo.pin,
						mIccInfo.track2, utils.hexByte2HexStr(tagData, 0,
								iccDataLen));
			}

		}

		return true;
	}

	/**
	 * The card number is everything before the first D: 6222D2912101 gives 6222. A track with no D
	 * makes substring throw.
	 */
	private String GetIcCardNo(String trk2) {

		int index = trk2.indexOf("D");
		return trk2.substring(0, index);
	}

	/**
	 * The expiry is the four characters after the first D: 6222D2912101 gives 2912.
	 */
	private String GetExpiryDate(String trk2) {
		int index = trk2.indexOf("D");
		return trk2.substring(index + 1, index + 5);
	}

	@Override
	protected Drawable[] doInBackground(String... params) {
		int ret = 0;
		// Every attempt uses ICC mode, forced online and QPBOC only. Because && binds tighter than
		// ||, any nonzero ret ends the loop; otherwise it retries only while transRet is -1323 or
		// -14.
		for (int i = 0; i < 3; i++) {
			ret = startEmv(EmvParam.TransMode.TRAN_MODE_ICC, true, true);
			Log.i(TAG, "startEmv ret = " + ret);
			// 仅在返回不可接受卡(-1323)或需要降级交易(-14)时重试
			if (ret != 0
					|| mEmvReturn.getTransRet() != -1323
					&& mEmvReturn.getTransRet() != EmvExecTaskII.EMV_TRANS_FALLBACK) {
				break;
			}
		}
		//退出EMV流程
		mArqEmvLib.stopEmv(EmvParam.TransMode.TRAN_MODE_ICC, ArqEmvLib.TransRes.TRAN_OTHER);
		//保存结果
		result_status = ret;
		// By this point stopEmv has run whatever the outcome, and result_status holds only the
		// last attempt's code; onPostExecute reads that and mEmvReturn, not this return value.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Drawable[] result) {
		// Only a zero code from the last startEmv leads to reading mEmvReturn; any other code is
		// passed on with ERR_EMV_FAIL.
		if (result_status == 0) {
			EmvReturnDeal();

		} else {
			mListener.onError(
					WtCallback.WtEmvExecErrResult.ERR_EMV_FAIL,
					result_status);
		}
	}
}
