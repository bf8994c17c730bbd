/*
 * Holds the settings and results of one EMV card transaction and packs them into a byte frame.
 * Callers fill it through setters, most of which reject null or bad input with -1 and keep the old
 * value, then call outEmvParam, which writes every field in a fixed order into a caller buffer.
 * Enums go out as their ordinal, except the transaction type, which is mapped through
 * TransTypeTable, so reordering enum constants changes the bytes sent.
 */
package android.talmeria.arqII;

import java.io.Serializable;

public class EmvParam implements Serializable {

	private static final long serialVersionUID = 5586740688050727238L;
	private String TAG = "EmvParam";
	private boolean D = true;

	public EmvParam() {
	}

	/**
	 * Holds one entry per TransType constant (33 each), indexed by ordinal in declaration order.
	 * Adding or moving a TransType constant without editing this table shifts later codes or
	 * overruns the array.
	 */
	private final byte[] TransTypeTable = { 0x01, 0x02, 0x03, 0x04, 0x05,
			0x06, 0x07, 0x08, 0x09, 0x0A, 0x0C, 0x01, 0x02, 0x21, 0x22, 0x23,
			0x24, 0x0A, 0x25, 0x26, 0x27, 0x01, 0x02, 0x30, 0x31, 0x32, 0x33,
			0x34, 0x35, 0x36, 0x0A, 0x38, 0x27 };

	public enum TransMode implements Serializable {
		TRAN_MODE_ICC, TRAN_MODE_RF
	}

	public enum RfTransId implements Serializable {
		KEEP_ORIGINAL, ONLY_PBOC, ONLY_QPBOC
	}

	/**
	 * Sent as its ordinal, so the declaration order here is part of the frame format, as it is for
	 * TransMode, TransReqAmt, RfTransId and TransOnlineResult.
	 */
	public enum TransEmvSeq implements Serializable {
		EMV_PROC_TO_APPSEL_INIT, EMV_PROC_TO_READAPPDATA, EMV_PROC_TO_OFFLINEAUTH, EMV_PROC_TO_RESTRITCT, EMV_PROC_TO_CV, EMV_PROC_TO_RISKMANA, EMV_PROC_TO_1GENAC, EMV_PROC_TO_2GENAC, EMV_PROC_CONTINUE
	}

	public enum TransOnlineResult implements Serializable {
		EMV_TRANS_ONLINEFAIL, EMV_TRANS_ONLINESUCC_ACCEPT, EMV_TRANS_ONLINESUCC_DENIAL, EMV_TRANS_ONLINESUCC_ISSREF
	}

	public enum TransReqAmt implements Serializable {
		EMV_TRANS_REQAMT_NO, EMV_TRANS_REQAMT_APS, EMV_TRANS_REQAMT_DDA, EMV_TRANS_REQAMT_RFPRECESS, EMV_TRANS_REQAMT_BFTRANS
	}

	public enum TransType implements Serializable {
		EMV_TRANS_GOODS, EMV_TRANS_SERVICES, EMV_TRANS_CASH, EMV_TRANS_CASHBACK, EMV_TRANS_INQUIRY,
		EMV_TRANS_TRANFER, EMV_TRANS_ADMIN, EMV_TRANS_CASHDEPOSIT, EMV_TRANS_PAYMENT, EMV_TRANS_PBOCLOG, EMV_TRANS_PREAUTH,
		EMV_TRANS_EC_GOODS, EMV_TRANS_EC_SERVICES, EMV_TRANS_EC_BINDLOAD, EMV_TRANS_EC_NOBINDLOAD, EMV_TRANS_EC_CASHLOAD, EMV_TRANS_EC_UPLOAD, EMV_TRANS_EC_INQUIRE_LOG, EMV_TRANS_EC_INQUIRE_AMOUNT, EMV_TRANS_EC_CASHLOAD_VOID, EMV_TRANS_EC_LOADLOG,
		EMV_TRANS_RF_GOODS, EMV_TRANS_RF_SERVICES, EMV_TRANS_RF_START, EMV_TRANS_RF_BINDLOAD, EMV_TRANS_RF_NOBINDLOAD, EMV_TRANS_RF_CASHLOAD, EMV_TRANS_RF_INQUIRE_AMOUNT, EMV_TRANS_RF_UPLOAD, EMV_TRANS_RF_CASHLOAD_VOID, EMV_TRANS_RF_PBOCLOG, EMV_TRANS_RF_UPTCARDINFO, EMV_TRANS_RF_LOADLOG
	}

	private TransMode mTransMode = TransMode.TRAN_MODE_ICC;
	private TransType mTransType = TransType.EMV_TRANS_GOODS;
	private TransEmvSeq mTransEmvSeq = TransEmvSeq.EMV_PROC_CONTINUE;
	private TransReqAmt mTransReqAmt = TransReqAmt.EMV_TRANS_REQAMT_NO;
	private RfTransId mRfTransId = RfTransId.KEEP_ORIGINAL;
	private boolean mForceOnline = false;
	private boolean mAccounSel = false;
	private double mCash = 0;
	private double mCashBack = 0;
	/**
	 * Stays all zero until setTime fills it, and is sent as is.
	 */
	private byte[] mTime = new byte[7];
	private byte[] mAuthRespCode = new byte[2];
	private TransOnlineResult mTransOnlineResult = TransOnlineResult.EMV_TRANS_ONLINEFAIL;

	// receive field 55
	private int mRecvField55Len = 0;
	/**
	 * Only the first mRecvField55Len bytes are meaningful and sent.
	 */
	private byte[] mRecvField55 = new byte[512];

	// Pin block algorithm
	private int pinAlgorithm = 0;
	private int pinParamLen = 0;
	private byte[] pinParam = null;

	// extend parameter
	private int mExtendParamLen = 0;
	private byte[] mExtendParam = null;

	public int setTransMode(TransMode transMode) {
		if (transMode == null)
			return -1;

		mTransMode = transMode;
		return 0;
	}

	public TransMode getTransMode() {
		return mTransMode;
	}

	public int setTransType(TransType transType) {
		if (transType == null)
			return -1;

		mTransType = transType;
		return 0;
	}

	public TransType getTransType() {
		return mTransType;
	}

	public int setTransEmvSeq(TransEmvSeq transEmvSeq) {
		if (transEmvSeq == null)
			return -1;

		mTransEmvSeq = transEmvSeq;
		return 0;
	}

	public TransEmvSeq getTransEmvSeq() {
		return mTransEmvSeq;
	}

	public int setTransReqAmt(TransReqAmt transReqAmt) {
		if (transReqAmt == null)
			return -1;

		mTransReqAmt = transReqAmt;
		return 0;
	}

	public TransReqAmt getTransReqAmt() {
		return mTransReqAmt;
	}

	public int setRfTransId(RfTransId rfTransId) {
		if (rfTransId == null)
			return -1;
		mRfTransId = rfTransId;
		return 0;
	}

	public RfTransId getRfTransId() {
		return mRfTransId;
	}

	public void setForceOnline(boolean open) {
		mForceOnline = open;
	}

	public boolean isForceOnline() {
		return mForceOnline;
	}

	public void setAccounSel(boolean open) {
		mAccounSel = open;
	}

	public boolean isAccounSel() {
		return mAccounSel;
	}

	public void setCash(double money) {
		mCash = money;
	}

	public double getCash() {
		return mCash;
	}

	public void setCashBack(double money) {
		mCashBack = money;
	}

	public double getCashBack() {
		return mCashBack;
	}

	/**
	 * length must be 14.
	 * 
	 * @param time
	 *            14 hex digits, stored as 7 bytes
	 * @return 0 on success, -1 on bad input
	 */
	public int setTime(String time) {
		int ret = 0;

		// Only the length is checked. On -1 the earlier time stays.
		if (time == null || time.length() != 14)
			ret = -1;
		else
			System.arraycopy(ArqConverts.hexStringToBytes(time), 0, mTime, 0, 7);

		return ret;
	}

	public String getTime() {
		return ArqConverts.bytesToHexString(mTime, 0, 7);
	}

	public int setAuthRespCode(byte[] arc, int offset) {
		int ret = 0;

		// Needs two bytes from offset. A 4-byte array accepts offset 2 but rejects offset 3 with
		// -1, keeping the old code.
		if (arc == null || (offset + 2) > arc.length)
			ret = -1;
		else
			System.arraycopy(arc, offset, mAuthRespCode, 0, 2);

		return ret;
	}

	/**
	 * Returns the stored array itself, so writing into it changes what outEmvParam sends.
	 */
	public byte[] getAuthRespCode() {
		return mAuthRespCode;
	}

	public int setTransOnlineResult(TransOnlineResult transOnlineResult) {
		if (transOnlineResult == null)
			return -1;

		mTransOnlineResult = transOnlineResult;
		return 0;
	}

	public TransOnlineResult getTransOnlineResult() {
		return mTransOnlineResult;
	}

	public int setRecvField55(byte[] field55, int offset, int field55Len) {

		int ret = 0;

		// Rejects data running past the source end after offset, or longer than the 512-byte
		// store. For example, field55Len 600 returns -1 and keeps the previous content. A length
		// of 0 is accepted and empties the field.
		if ((field55 == null) || (field55Len > field55.length - offset)
				|| (field55Len > mRecvField55.length))
			ret = -1;
		else {
			System.arraycopy(field55, offset, mRecvField55, 0, field55Len);
			mRecvField55Len = field55Len;
		}

		return ret;
	}

	/**
	 * Returns the stored length copied to the front of field55, which is 0 when nothing was
	 * stored, or -1 when field55 is null or too short.
	 */
	public int getRecvField55(byte[] field55) {

		int ret = 0;

		if ((field55 == null) || (mRecvField55Len > field55.length))
			ret = -1;
		else {
			System.arraycopy(mRecvField55, 0, field55, 0, mRecvField55Len);
			ret = mRecvField55Len;
		}

		return ret;
	}
	
	public void setPinAlgorithm(int pinAlgorithm) {
		this.pinAlgorithm = pinAlgorithm;
	}

	/**
	 * Null keeps the earlier parameter. Otherwise the caller's array is kept by reference, so
	 * later edits to it reach the next outEmvParam.
	 */
	public void setPinParam(byte[] pinParam) {
		if (pinParam != null) {
			pinParamLen = pinParam.length;
			this.pinParam = pinParam;
		}
	}

	/**
	 * Follows the same rules as setPinParam: null is ignored and the array is kept by reference.
	 */
	public void setExtendParam(byte[] exParam) {
		if (exParam != null) {
			mExtendParamLen = exParam.length;
			mExtendParam = exParam;
		}
	}

	private byte getTransModeVal() {
		return (byte) mTransMode.ordinal();
	}

	/**
	 * Sends the table entry for the ordinal, not the ordinal itself.
	 */
	private byte getTransTypeVal() {
		return this.TransTypeTable[mTransType.ordinal()];
	}

	private byte getTransEmvSeqVal() {
		return (byte) mTransEmvSeq.ordinal();
	}

	private byte getTransReqAmtVal() {
		return (byte) mTransReqAmt.ordinal();
	}

	private byte getTransOnlineResultVal() {
		return (byte) mTransOnlineResult.ordinal();
	}

	private byte getEnableVal(boolean enable) {
		return (byte) (enable ? 0x01 : 0x00);
	}

	/**
	 * Returns the bytes written: 36 fixed bytes plus the field 55, PIN parameter and extended
	 * parameter lengths. Nothing checks dataBuff's size, so it needs that much room past
	 * dataoffset; otherwise an index exception stops the write partway. The layout is seven single
	 * bytes, two 6-byte amounts, 7-byte time, 2-byte response code, online result, then three
	 * 2-byte length prefixes, each followed by its data.
	 */
	protected int outEmvParam(byte[] dataBuff, int dataoffset) {

		int offset = dataoffset;

		dataBuff[offset++] = getTransModeVal();

		dataBuff[offset++] = getTransTypeVal();

		dataBuff[offset++] = getTransEmvSeqVal();

		dataBuff[offset++] = getTransReqAmtVal();

		dataBuff[offset++] = (byte) (mRfTransId.ordinal() & 0x000000ff);

		dataBuff[offset++] = getEnableVal(mForceOnline);

		dataBuff[offset++] = getEnableVal(mAccounSel);

		// Amount goes out in hundredths, rounded to the nearest cent. For example 12.5 becomes 1250,
		// written into 6 bytes by dec2Bcd.
		long cash = Math.round(mCash * 100);
		ArqConverts.dec2Bcd(cash, dataBuff, offset, 6);
		offset += 6;

		// Cashback is rounded the same way: 3.456 becomes 345.6, then 346.
		cash = Math.round(mCashBack * 100);
		ArqConverts.dec2Bcd(cash, dataBuff, offset, 6);
		offset += 6;

		System.arraycopy(mTime, 0, dataBuff, offset, 7);
		offset += 7;

		System.arraycopy(mAuthRespCode, 0, dataBuff, offset, 2);
		offset += 2;

		dataBuff[offset++] = getTransOnlineResultVal();

		ArqConverts.dec2Bcd(mRecvField55Len, dataBuff, offset, 2);
		offset += 2;

		System.arraycopy(mRecvField55, 0, dataBuff, offset, mRecvField55Len);
		offset += mRecvField55Len;

		dataBuff[offset++] = (byte) (pinAlgorithm & 0x000000ff);

		ArqConverts.dec2Bcd(pinParamLen, dataBuff, offset, 2);
		offset += 2;

		// If no PIN parameter was set, pinParamLen stays 0 and only the zero length prefix is
		// written.
		if (pinParam != null && pinParamLen != 0) {
			System.arraycopy(pinParam, 0, dataBuff, offset, pinParamLen);
			offset += pinParamLen;
		}

		ArqConverts.dec2Bcd(mExtendParamLen, dataBuff, offset, 2);
		offset += 2;

		if (mExtendParam != null && mExtendParamLen != 0) {
			System.arraycopy(mExtendParam, 0, dataBuff, offset, mExtendParamLen);
			offset += mExtendParamLen;
		}

		return offset - dataoffset;
	}
}
