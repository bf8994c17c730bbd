/*
 * Drives one EMV card transaction through ArqEmvLib and reports its outcome to a
 * WtEmvExecCallback. startEmv builds an EmvParam and starts the kernel. Kernel events arrive on
 * mArqReceiverListener, which copies each into a Bundle and posts it to mHandler. mHandler shows
 * the matching dialog, runs PIN entry, or hands a returned EmvReturn to EmvReturnDeal. When the
 * kernel asks to go online, IccDataReturn reads card data and calls onEmvRequestOnline; the host
 * reply then goes to emvComplete, which resumes the kernel with the same mEmvParam.
 * mIsEmvProcessing makes both entry points do nothing while a kernel run is pending.
 */
package com.talmeria.sdk.iii;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.talmeria.arqII.ArqEmvLib;
import android.talmeria.arqII.ArqEncryption;
import android.talmeria.arqII.ArqMessage;
import android.talmeria.arqII.ArqPinLib;
import android.talmeria.arqII.ArqReceiverListener;
import android.talmeria.arqII.ArqService;
import android.talmeria.arqII.CandidateList;
import android.talmeria.arqII.CertConfirmContent;
import android.talmeria.arqII.DialogContent;
import android.talmeria.arqII.EmvParam;
import android.talmeria.arqII.EmvReturn;
import android.talmeria.arqII.IssRefContent;
import android.talmeria.arqII.PinInputContent;

import com.talmeria.sdk.emvDialog.EmvAcctypeSel;
import com.talmeria.sdk.emvDialog.EmvAffirmDialog;
import com.talmeria.sdk.emvDialog.EmvCandidateSel;
import com.talmeria.sdk.emvDialog.EmvCertConfirm;
import com.talmeria.sdk.emvDialog.EmvIssRef;
import com.talmeria.sdk.emvDialog.EmvNotification;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EmvExecTask {
	private ArqEmvLib mArqEmvLib;
	private Context mContext;
	private ArqEncryption arqEncryption;
	private EmvParam mEmvParam;
	private WtCallback.WtEmvExecCallback mListener;
	public IccInfo mIccInfo;
	/**
	 * Set by startEmv and emvComplete and cleared only when a return event reaches mHandler; while
	 * it is true, both entry points return without doing anything.
	 */
	private boolean mIsEmvProcessing;
	private ArqService arqService;
	
	public static final int EMV_TRANS_ACCEPT				= 1;
	public static final int EMV_TRANS_DENIAL 				= 2;
	public static final int EMV_TRANS_GOONLINE 				= 3;
	public static final int EMV_TRANS_FALLBACK 				= -14;
	public static final int EMV_TRANS_TERMINATE				= -1;
	public static final int EMV_TRANS_RF_ACTIVECARD			= 18;
	public static final int EMV_TRANS_QPBOC_ACCEPT			= 13;
	public static final int EMV_TRANS_QPBOC_DENIAL			= 14;
	public static final int EMV_TRANS_QPBOC_GOONLINE		= 15;
	private String TAG = "EmvExecTask";
	private boolean debugEnabled = true;
	/**
	 * Number of restarts after a fallback-type result; startEmv resets it to 0 and EmvReturnDeal
	 * allows it to reach 2.
	 */
	int iStartEmvNum;
	/**
	 * algType, random and ifTrackEncpt are saved by startEmv and read later by IccDataReturn,
	 * which decides from them whether and how to encrypt the track data.
	 */
	int algType = 0;
	String random;
	boolean ifTrackEncpt;

	public EmvExecTask(Context context, ArqService arqService, ArqEncryption arqEncryption) {
		this.mContext = context;
		this.mEmvParam = new EmvParam();
		this.arqEncryption = arqEncryption;
		this.arqService = arqService;
		// mArqReceiverListener is a field initializer, so it already exists when the constructor
		// body passes it to the kernel here.
		this.mArqEmvLib = new ArqEmvLib(context, arqService, this.mArqReceiverListener);
		mIccInfo = new IccInfo();
	}

	/**
	 * Local time as 14 digits in year, month, day, hour, minute, second order, which startEmv
	 * stores as the transaction time.
	 */
	private String getCurrDateTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}
	
	/**
	 * Every stop, whether from callers, startEmv or EmvReturnDeal, reports the TRAN_OTHER result.
	 */
	public void stopEmv(EmvParam.TransMode transMode) {
		this.mArqEmvLib.stopEmv(transMode, ArqEmvLib.TransRes.TRAN_OTHER);
	}

	/**
	 * A transType of 1 makes a goods transaction whose amount mCash is set before processing; any
	 * other value makes an inquiry with no amount, and mCash is then ignored.
	 */
	public void startEmv(int algType, String random, double mCash, EmvParam.TransMode transMode, boolean isForceOnline, boolean isPboc, int transType, boolean ifTrackEncpt, WtCallback.WtEmvExecCallback listener) {
		if (this.mIsEmvProcessing) {
		} else {
			this.algType = algType;
			this.random = random;
			this.ifTrackEncpt = ifTrackEncpt;
			mListener = listener;
			mIsEmvProcessing = true;
			// Stops any earlier kernel session before a new one is configured and started.
			stopEmv(transMode);
			iStartEmvNum = 0;
			// A fresh EmvParam keeps the auth code, online result and field 55 set by a previous
			// emvComplete out of the new run.
			mEmvParam = new EmvParam();
			mEmvParam.setTransMode(transMode);
			if (1 == transType) {
				mEmvParam.setCash(mCash);
				mEmvParam.setTransReqAmt(EmvParam.TransReqAmt.EMV_TRANS_REQAMT_BFTRANS);
				mEmvParam.setTransType(EmvParam.TransType.EMV_TRANS_GOODS);
			} else {
				mEmvParam.setTransReqAmt(EmvParam.TransReqAmt.EMV_TRANS_REQAMT_NO);
				mEmvParam.setTransType(EmvParam.TransType.EMV_TRANS_INQUIRY);
			}
			
			mEmvParam.setTime(getCurrDateTime());
			mEmvParam.setTransEmvSeq(EmvParam.TransEmvSeq.EMV_PROC_CONTINUE);
			mEmvParam.setForceOnline(isForceOnline);
			mEmvParam.setAccounSel(false);

			// Only when isPboc is set is the contactless path limited to PBOC; otherwise RfTransId
			// keeps the EmvParam default.
			if (isPboc)
				mEmvParam.setRfTransId(EmvParam.RfTransId.ONLY_PBOC);

			this.mArqEmvLib.startEmv(mEmvParam);
		}
	}
	
	/**
	 * Second half of an online transaction, to be called after onEmvRequestOnline. It reuses the
	 * mEmvParam built by startEmv, so the kernel resumes the same transaction with the host's
	 * answer.
	 */
	public void emvComplete(byte[] authRespCode, byte[] field55, WtCallback.WtEmvExecCallback listener) {
		if (this.mIsEmvProcessing) {
		} else {
			mListener = listener;
			this.mIsEmvProcessing = true;
			EmvParam.TransOnlineResult tEmvTransonlineres;
			// A missing code counts as an online failure. Otherwise validateAuthRep maps it: 1
			// becomes accept, 2 becomes issuer referral, 3 or 4 becomes denial, and -1 becomes
			// failure.
			if (authRespCode == null) {
				tEmvTransonlineres = EmvParam.TransOnlineResult.EMV_TRANS_ONLINEFAIL;
			} else {
				int tStatus = this.validateAuthRep(authRespCode);
				if (tStatus < 0) {
					tEmvTransonlineres = EmvParam.TransOnlineResult.EMV_TRANS_ONLINEFAIL;
				} else if (tStatus == 1) {
					tEmvTransonlineres = EmvParam.TransOnlineResult.EMV_TRANS_ONLINESUCC_ACCEPT;
				} else if (tStatus == 2) {
					tEmvTransonlineres = EmvParam.TransOnlineResult.EMV_TRANS_ONLINESUCC_ISSREF;
				} else {
					tEmvTransonlineres = EmvParam.TransOnlineResult.EMV_TRANS_ONLINESUCC_DENIAL;
				}
			}
			this.mEmvParam.setAuthRespCode(authRespCode,0);
			this.mEmvParam.setTransOnlineResult(tEmvTransonlineres);

			// Host response data is passed on only when present; otherwise the kernel sees
			// whatever field 55 the EmvParam already holds.
			if (field55 != null)
				this.mEmvParam.setRecvField55(field55, 0, field55.length);

			this.mArqEmvLib.startEmv(this.mEmvParam);
		}
	}
	/**
	 * Compares the first two bytes as ASCII digit pairs: "00" returns 1, "01" returns 2, "05"
	 * returns 3 and "51" returns 4; any other pair returns -1. The packet needs at least two
	 * bytes.
	 */
	private int validateAuthRep(byte[] packet) {
		if ((packet[0] == 48) && (packet[1] == 48)) {
			return 1;
		}
		if ((packet[0] == 48) && (packet[1] == 49)) {
			return 2;
		}
		if ((packet[0] == 48) && (packet[1] == 53)) {
			return 3;
		}
		if ((packet[0] == 53) && (packet[1] == 49)) {
			return 4;
		}
		return -1;
	}
	/**
	 * Twenty EMV tags, read together into one buffer that is sent with the online request and with
	 * the results reported to onIccComplete.
	 */
	private int[] packetTag() {
		return new int[] { 0x9f26, 0x9f27, 0x9f10, 0x9f37, 0x9f36, 0x0095, 0x009a, 0x009c, 0x9f02, 0x5f2a, 0x82, 0x9f1a, 0x9f03, 0x9f33, 0x9f34, 0x9f35, 0x9f1e, 0x0084, 0x9f09, 0x9f41 };
	}

	/**
	 * Collects card data for an online request or a qPBOC result and fills mIccInfo. Every failure
	 * calls onError with ERR_GET_DATA_FAIL or ERR_TRACK_DATA_ENCRYPT_ERR and returns false;
	 * success returns true.
	 */
	private boolean IccDataReturn(EmvReturn emvReturn,boolean isQpboc) {

		byte[] tParam1 = new byte[512];
		int tRet = 0;
		String trackData = null;
		// A negative length means the tag read failed. A non-negative length is used later as the
		// hex length passed to onEmvRequestOnline.
		int iccDataLen = mArqEmvLib.getEmvData(packetTag().length, packetTag(), tParam1, 1000);
		if (iccDataLen < 0) {
			mListener.onError(WtCallback.WtEmvExecErrResult.ERR_GET_DATA_FAIL, 0);
			return false;
		}

		byte[] tTmp = new byte[36];

		int[] tTag57 = new int[1];

		tTag57[0] = 0x57;

		// The reply for tag 0x57 must fit the 36-byte tTmp and have at least the two leading bytes
		// that are skipped below.
		tRet = mArqEmvLib.getEmvData(tTag57.length, tTag57, tTmp, 1000);

		if (tRet < 2 || tRet > tTmp.length) {
			mListener.onError(WtCallback.WtEmvExecErrResult.ERR_GET_DATA_FAIL, 0);
			return false;
		} else {
			byte[] trackBuf = new byte[tRet - 2];
			System.arraycopy(tTmp, 2, trackBuf, 0, trackBuf.length);
			// Hex text of the bytes after the first two. For example, a 21-byte reply leaves 19
			// bytes, which give 38 hex characters, and the string is then cut to 37.
			trackData = utils.hexByte2HexStr(tTmp, 2, tRet - 2);

			if ((trackData.length() > 37))
				trackData = trackData.substring(0, 37);
			if (debugEnabled) {
				Log.d(TAG, "track2 length =" + trackData.length());
			}
			// The hex digit D separates the PAN from the expiry date, and four characters must
			// follow it, or GetExpiryDate would go past the end.
			int separator = trackData.indexOf("D");
			if (separator < 0 || separator + 5 > trackData.length()) {
				mListener.onError(WtCallback.WtEmvExecErrResult.ERR_GET_DATA_FAIL, 0);
				return false;
			}
			String appExpiryDate = GetExpiryDate(trackData);
			if (debugEnabled) {
				Log.d(TAG, "appExpiryDate =" + appExpiryDate);
			}
			// For example, trackData "1234567890123456D2512101" gives pan "1234567890123456" and
			// appExpiryDate "2512".
			String pan = GetIcCardNo(trackData);
			if (debugEnabled) {
				Log.d(TAG, "pan =****" + (pan.length() > 4 ? pan.substring(pan.length() - 4) : ""));
			}

			int[] tag5F34 = new int[1];
			tag5F34[0] = 0x5f34;
			// This reply for tag 5F34 overwrites tTmp; trackBuf already holds its own copy of the
			// track bytes.
			tRet = mArqEmvLib.getEmvData(tag5F34.length, tag5F34,
					tTmp, 1000);

			if (tRet < 0) {
				mListener.onError(
						WtCallback.WtEmvExecErrResult.ERR_GET_DATA_FAIL, 0);
				return false;
			}

			if (debugEnabled) {
				Log.d(TAG, "cardSer =" + utils.hexByte2HexStr(tTmp, 0,tRet));
			}
			
			// The tTmp buffer now holds the 5F34 reply, and only its byte at offset 3 is kept as
			// the card sequence number when the reply reaches that byte; otherwise it is empty.
			String cardSer = (tRet > 3) ? utils.hexByte2HexStr(tTmp, 3, 1) : "";


			if (ifTrackEncpt) {
				byte[] recbuf = new byte[128];
				// Algorithm 0 encrypts the raw track bytes. The char codes '1' and 'B' instead
				// encrypt the hex track text with the saved random hex string as the parameter.
				// Either way, the encrypted result is stored as hex.
				if (algType == 0) {
					tRet = this.arqEncryption.trackEncrypt(algType, trackBuf,
							trackBuf.length, null, 0, recbuf);
					if (tRet < 0) {
						mListener.onError(
								WtCallback.WtEmvExecErrResult.ERR_TRACK_DATA_ENCRYPT_ERR,
								tRet);
						return false;
					}
					trackData = utils.hexByte2HexStr(recbuf, 0, tRet);
					mIccInfo.track2 = trackData;
				} else if ((algType == '1') || (algType == 'B')) {
					byte[] parabuf = utils.hexStr2HexByte(random);
					tRet = this.arqEncryption.commTrackEncrypt(algType,
							trackData, null, parabuf, parabuf.length,
							recbuf);
					if (tRet < 0) {
						mListener.onError(
								WtCallback.WtEmvExecErrResult.ERR_TRACK_DATA_ENCRYPT_ERR,
								tRet);
						return false;
					}
					trackData = utils.hexByte2HexStr(recbuf, 0, tRet);
					mIccInfo.track2 = trackData;
				}
			} else {
				mIccInfo.track2 = trackData;
			}

			mIccInfo.pan = pan;
			mIccInfo.cardSn = cardSer;
			mIccInfo.appExpireDate = appExpiryDate;
			mIccInfo.pin = emvReturn.isPinExist() ? emvReturn
					.getPin() : null;

			// qPBOC results skip the online request; EmvReturnDeal reports them through
			// onIccComplete instead.
			if(!isQpboc) {
				mListener.onEmvRequestOnline(mIccInfo.pan,
						mIccInfo.appExpireDate, mIccInfo.cardSn,
						mIccInfo.pin, mIccInfo.track2,
						utils.hexByte2HexStr(tParam1, 0, iccDataLen));
			}

			return true;
		}
	}

	private String GetIcCardNo(String trk2) {
		int i = trk2.indexOf("D");
		return trk2.substring(0, i);
	}

	private String GetExpiryDate(String trk2) {
		int i = trk2.indexOf("D");
		return trk2.substring(i + 1, i + 5);
	}

	/**
	 * Turns a kernel return into the next step. Go-online waits for emvComplete, an active-card
	 * result restarts the kernel, fallback results are retried, and every other result is reported
	 * to onIccComplete and followed by stopEmv.
	 */
	private void EmvReturnDeal(EmvReturn emvReturn) {
		byte[] tParam1 = new byte[512];
		int emvRet = emvReturn.getTransRet();

		Log.i(TAG, "emvReturn.getTransRet() = " + emvRet);

		// No stopEmv here, because the session must stay open until emvComplete resumes it with
		// the host reply.
		if (emvRet == EMV_TRANS_GOONLINE) {
			IccDataReturn(emvReturn,false);
		} else if (emvRet == EMV_TRANS_RF_ACTIVECARD) {
			this.mArqEmvLib.startEmv(this.mEmvParam);
		} else {
			// The tag buffer is read before the branch; the fallback and terminate branches pass
			// null instead of using it.
			int needParseDataLen = mArqEmvLib.getEmvData(packetTag().length, packetTag(), tParam1, 1000);
			WtCallback.WtEmvExecCallback.TRANS_RESULT tEmvTransres;
			if (emvRet == EMV_TRANS_QPBOC_GOONLINE) {
				if (IccDataReturn(emvReturn,true)) {
					tEmvTransres = WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_QPBOC_ONLINE ;
					this.mListener.onIccComplete(tEmvTransres, utils.subBytes(tParam1, 0, needParseDataLen), emvRet);
				}
			} else if ((emvRet == EMV_TRANS_FALLBACK)||(emvRet == -1323)) {
				// retry up to two times before reporting a fallback
				Log.i(TAG, "iStartEmvNum = " + iStartEmvNum);
				// Trace: with iStartEmvNum at 0 or 1, the kernel restarts and the count goes up.
				// At 2, a fallback is reported. The early return also skips stopEmv.
				if (iStartEmvNum < 2) {
					this.iStartEmvNum += 1;
					this.mArqEmvLib.startEmv(this.mEmvParam);
					return;
				} else {
					tEmvTransres = WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_FALLBACK ;
					this.mListener.onIccComplete(tEmvTransres, null, emvRet);
				}
			} else if (emvRet == EMV_TRANS_ACCEPT) {
				tEmvTransres = WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_ACCEPT;
				this.mListener.onIccComplete(tEmvTransres, utils.subBytes(tParam1, 0, needParseDataLen), emvRet);
			} else if (emvRet == EMV_TRANS_DENIAL) {
				tEmvTransres = WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_DENIAL;
				this.mListener.onIccComplete(tEmvTransres, utils.subBytes(tParam1, 0, needParseDataLen), emvRet);
			} else if(emvRet == EMV_TRANS_QPBOC_ACCEPT){
				if (IccDataReturn(emvReturn,true)) {
					tEmvTransres = WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_QPBOC_ACCEPT ;
					this.mListener.onIccComplete(tEmvTransres, utils.subBytes(tParam1, 0, needParseDataLen), emvRet);
				}
			} else if(emvRet == EMV_TRANS_QPBOC_DENIAL){
				tEmvTransres = WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_QPBOC_DENIAL ;
				this.mListener.onIccComplete(tEmvTransres, utils.subBytes(tParam1, 0, needParseDataLen), emvRet);
			} else{
				tEmvTransres = WtCallback.WtEmvExecCallback.TRANS_RESULT.EMV_TRANS_TERMINATE;
				this.mListener.onIccComplete(tEmvTransres, null, emvRet);
			}

			// Also reached when a qPBOC IccDataReturn fails; onError has then been called, and
			// onIccComplete has not.
			stopEmv(this.mEmvParam.getTransMode());
		}
	}

	/**
	 * Built without a Looper argument, so messages run on the looper of the thread that
	 * constructed this object.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message paramMessage) {
			Bundle bundle = paramMessage.getData();
			if (EmvExecTask.this.debugEnabled) Log.d(EmvExecTask.this.TAG, "mHandler  Message  = " + paramMessage.what);
			switch (paramMessage.what) {
				case MESS_NOTIFICATION:
					new EmvNotification(EmvExecTask.this.mContext ,(DialogContent)bundle.getParcelable("object"), EmvExecTask.this.arqService);
					break;
				case MESS_AFFIRM:
					new EmvAffirmDialog(EmvExecTask.this.mContext,(DialogContent)bundle.getParcelable("object"), EmvExecTask.this.arqService);
					break;
				case MESS_AcctypeSel:
					new EmvAcctypeSel(EmvExecTask.this.mContext, bundle.getInt("object"), EmvExecTask.this.arqService);
					break;
				case MESS_IssRef:
					new EmvIssRef(EmvExecTask.this.mContext,(IssRefContent)bundle.getParcelable("object"), EmvExecTask.this.arqService);
					break;
				case MESS_CandidateSel:
					new EmvCandidateSel(EmvExecTask.this.mContext,(CandidateList)bundle.getParcelable("object"), EmvExecTask.this.arqService);
					break;
				case MESS_CertConfirm:
					new EmvCertConfirm(EmvExecTask.this.mContext,(CertConfirmContent)bundle.getParcelable("object"), EmvExecTask.this.arqService);
					break;
				case MESS_PIN_INPUT:
					ArqPinLib pinLib = new ArqPinLib(EmvExecTask.this.mContext,EmvExecTask.this.arqService);
					byte[] pinBuf = new byte[8];
					// Starts the library's PIN entry with an 8-byte buffer as each PIN
					// notification arrives.
					pinLib.emvPinProcessExe(0, pinBuf);

					break;
				case MESS_RETURN:
					// Cleared before EmvReturnDeal so that an emvComplete call made from inside
					// onEmvRequestOnline is accepted rather than ignored.
					EmvExecTask.this.mIsEmvProcessing = false;
					EmvReturn emvReturn = (EmvReturn)bundle.getParcelable("EmvReturn");
					
					EmvExecTask.this.EmvReturnDeal(emvReturn);
					break;
			}
		}
	};

	/**
	 * Kernel callbacks only copy event data into Bundles and post them; dialogs and result
	 * handling run later in mHandler.
	 */
	public ArqReceiverListener.Stub mArqReceiverListener = new ArqReceiverListener.Stub() {
		// Each event builds its own Bundle and content objects inside actionPerformed, so a
		// posted message keeps the data of the event that posted it.
		@Override
		public void actionPerformed(ArqMessage Am) {
			Bundle bundle = new Bundle();
			DialogContent dialogContent = new DialogContent();
			CandidateList candidate = new CandidateList();
			CertConfirmContent content = new CertConfirmContent();

			if (debugEnabled) Log.d(TAG, "actionPerformed  ArqMessage  = " + Am.getAction());

			if (Am.getAction().equals("emv.provider.prompt_dialog")) {

				Am.RecvPromptDialog(dialogContent);
				Message mess = mHandler.obtainMessage(MESS_NOTIFICATION);
				bundle.putParcelable("object", dialogContent);
				mess.setData(bundle);
				mHandler.sendMessage(mess);

			} else if (Am.getAction().equals("emv.provider.confirm_dialog")) {

				Am.RecvConfirmDialog(dialogContent);
				Message mess = mHandler.obtainMessage(MESS_AFFIRM);
				bundle.putParcelable("object", dialogContent);
				mess.setData(bundle);
				mHandler.sendMessage(mess);

			} else if (Am.getAction().equals("emv.provider.acctype_Sel_dialog")) {

				// The account-type event carries only an int, which is forwarded under the key
				// "object" for EmvAcctypeSel.
				int timeOut = Am.RecvAcctypeSel();
				Message mess = mHandler.obtainMessage(MESS_AcctypeSel);
				bundle.putInt("object", timeOut);
				mess.setData(bundle);
				mHandler.sendMessage(mess);

			} else if (Am.getAction().equals("emv.provider.issRef_dialog")) {

				IssRefContent issRef = new IssRefContent();
				Am.RecvIssrefDialog(issRef);
				Message mess = mHandler.obtainMessage(MESS_IssRef);
				bundle.putParcelable("object", issRef);
				mess.setData(bundle);
				mHandler.sendMessage(mess);

			} else if (Am.getAction().equals(
					"emv.provider.candidate_Sel_dialog")) {
				Am.RecvCandidateSelDialog(candidate);
				Message mess = mHandler.obtainMessage(MESS_CandidateSel);
				bundle.putParcelable("object", candidate);
				mess.setData(bundle);
				mHandler.sendMessage(mess);

			} else if (Am.getAction().equals("emv.provider.cert_confirm_dialog")) {

				Am.RecvCertConfirmDialog(content);
				Message mess = mHandler.obtainMessage(MESS_CertConfirm);
				bundle.putParcelable("object", content);
				mess.setData(bundle);
				mHandler.sendMessage(mess);

			} else if (Am.getAction().equals(
					"emv.provider.pin_input_notification")) {
				PinInputContent pincontent = new PinInputContent();
				Am.RecvPinInputNotification(pincontent);
				Message mess = mHandler.obtainMessage(MESS_PIN_INPUT);
				bundle.putParcelable("object", pincontent);
				mess.setData(bundle);
				mHandler.sendMessage(mess);

			} else if (Am.getAction().equals(
					"emv.provider.amt_input_notification")) {
				// amount input notifications are ignored
			} else if (Am.getAction().equals(
					"emv.provider.emv_return")) {

				EmvReturn emvReturn = new EmvReturn();
				// The return event is read with the help of mArqEmvLib, and is then posted under
				// the key "EmvReturn", which is where mHandler reads it.
				Am.RecvEmvReturn(emvReturn, mArqEmvLib);
				Message mess = mHandler.obtainMessage(MESS_RETURN);
				bundle.putParcelable("EmvReturn", emvReturn);
				mess.setData(bundle);
				mHandler.sendMessage(mess);
			}
		}
	};

	/**
	 * Message codes run from 1 to 8, one for each event kind that actionPerformed posts and
	 * mHandler switches on.
	 */
	private static final int MESS_NOTIFICATION = 1;
	private static final int MESS_AFFIRM = MESS_NOTIFICATION + 1;
	private static final int MESS_AcctypeSel = MESS_NOTIFICATION + 2;
	private static final int MESS_IssRef = MESS_NOTIFICATION + 3;
	private static final int MESS_CandidateSel = MESS_NOTIFICATION + 4;
	private static final int MESS_CertConfirm = MESS_NOTIFICATION + 5;
	private static final int MESS_PIN_INPUT = MESS_NOTIFICATION + 6;
	private static final int MESS_RETURN = MESS_NOTIFICATION + 7;
}
