/*
 * Configures a magnetic-stripe card read and parses its result. getTransceiver packs the read
 * settings into a request frame. analyseTransceiver unpacks a filled result frame into account,
 * expiry, service code and up to three tracks, which the getters return.
 */
package android.talmeria.arqII;

import android.util.Log;

import java.io.Serializable;

public class MagcCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String TAG = "MagcCard";

	/*
	 * module相关信息
	 */
	// 接触IC，非接触
	private byte readFlag = 0x07;
	// 卡号掩码
	private byte[] mActMask = new byte[10];
	// 寻卡超时(ms)
	private int mTimeout = 5000;
	// 算法ID
	private byte algID = 0;
	// 算法参数
	private byte[] algParaBuf = null;
	// PSAM
	private byte psamNo = 0;
	// 算法参数最大长度
	private static final int ALGORITHM_PARAMETERS_MAXLEN = 1006;

	/*
	 * 刷卡结果
	 */
	// 主帐号
	private byte[] mAccount = new byte[10];
	// YYMM
	private byte[] mExpireDate = new byte[4];
	// 服务码
	private byte[] mSvr = new byte[3];
	// 磁道信息
	private byte[] track1 = null;
	private byte[] track2 = null;
	private byte[] track3 = null;

	public void setReadFlag(int readFlag) {
		// ORs bits in, so it can only add them. Only setCheckIcc and setCheckRf clear bits 0x08
		// and 0x80.
		this.readFlag |= (byte) (readFlag & 0xff);
	}

	public void setCheckIcc(boolean isCheckIcc) {
		if (isCheckIcc)
			readFlag = (byte) (readFlag | 0x08);
		else
			readFlag &= 0xF7;
	}

	public void setCheckRf(boolean isCheckRf) {
		// From the default 0x07, true gives 0x87 and false returns it to 0x07.
		if (isCheckRf)
			readFlag = (byte) (readFlag | 0x80);
		else
			readFlag &= 0x7F;
	}

	public void setMainAccountMask(byte[] mask) {

		int i;
		int len;

		if (mask == null) {
			Log.e(TAG, "use default mask.");
		} else {

			// Copies at most 10 bytes. A shorter mask leaves the remaining bytes as they were,
			// zero at first.
			len = mask.length <= 10 ? mask.length : 10;

			for (i = 0; i < len; i++)
				mActMask[i] = mask[i];
		}
	}

	public void setTimeout(int timeout) {
		if (timeout > 0)
			this.mTimeout = timeout;
		else
			this.mTimeout = 5000;
	}

	public int getTimeout() {
		return mTimeout;
	}

	public void setAlgorithmId(int algId) {
		this.algID = (byte) (algId & 0xff);
	}

	public void setAlgorithmPara(byte[] algPara) {

		if (algPara == null)
			algParaBuf = null;
		else {
			// Longer parameters are cut to 1006 bytes. An empty array is sent like null, with
			// length 0.
			int min = algPara.length <= ALGORITHM_PARAMETERS_MAXLEN ? algPara.length
					: ALGORITHM_PARAMETERS_MAXLEN;

			int i;

			algParaBuf = new byte[min];

			for (i = 0; i < min; i++)
				algParaBuf[i] = algPara[i];
		}
	}

	public void setPsamNo(int psamNo) {
		this.psamNo = (byte) (psamNo & 0xff);
	}

	public ArqSimpleTransceiver getTransceiver() {
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		// Sends the flag byte, a 10-byte mask, the timeout in 4 BCD bytes, the algorithm id, a
		// 2-byte parameter length with the parameters, then the PSAM number.
		trans.appendParameter(readFlag);
		trans.appendParameter(mActMask, 10);
		trans.appendParameterDec2Bcd(mTimeout, 4);
		trans.appendParameter(algID);

		if (algParaBuf != null && algParaBuf.length > 0) {
			trans.appendParameterDec2Bcd(algParaBuf.length, 2);
			trans.appendParameter(algParaBuf, algParaBuf.length);
		} else {
			trans.appendParameterDec2Bcd(0, 2);
		}

		trans.appendParameter(psamNo);

		return trans;
	}

	// 解析磁刷卡数据
	public int analyseTransceiver(ArqSimpleTransceiver trans) {

		// Returns -2 for null, -1 if the first byte can't be read, else 0. The count sits at 0,
		// account at 1-10, expiry at 11-14, service code at 15-17, and track 1's length at 18.
		byte[] count = new byte[1];
		byte[] len = new byte[1];

		int offset = 0;
		int frameSize = 0;

		int ret = 0;

		if (trans == null) {
			Log.e(TAG, "Bad argument. trans == null.");
			ret = -2;
		} else {
			if (trans.getFrameData(count, offset++, 1) != 1) {
				Log.e(TAG, "MagcRead need to call first and have 0 return.");
				ret = -1;
			} else {

				// fields are laid out at fixed offsets, whatever getFrameData returns
				trans.getFrameData(mAccount, offset, 10);
				offset += 10;
				trans.getFrameData(mExpireDate, offset, 4);
				offset += 4;
				trans.getFrameData(mSvr, offset, 3);
				offset += 3;
				trans.getFrameData(len, offset++, 1);

				// Each track is a length byte (0-255) followed by its data. With length 37, track
				// 1 fills bytes 19-55 and track 2's length sits at 56. A length of 0 leaves the
				// track null.
				frameSize = len[0] & 0xff;

				if (frameSize > 0) {
					track1 = new byte[frameSize];
					trans.getFrameData(track1, offset, frameSize);
					offset += frameSize;
				} else
					track1 = null;

				trans.getFrameData(len, offset++, 1);
				frameSize = len[0] & 0xff;

				if (frameSize > 0) {
					track2 = new byte[frameSize];
					trans.getFrameData(track2, offset, frameSize);
					offset += frameSize;
				} else
					track2 = null;

				trans.getFrameData(len, offset++, 1);
				frameSize = len[0] & 0xff;

				if (frameSize > 0) {
					track3 = new byte[frameSize];
					trans.getFrameData(track3, offset, frameSize);
				} else
					track3 = null;
			}
		}

		return ret;
	}

	/**
	 * Getters return the stored arrays themselves. The next analyseTransceiver call overwrites
	 * account, expiry and service code in place.
	 */
	public byte[] getExpireDate() {
		return mExpireDate;
	}

	public byte[] getSvr() {
		return mSvr;
	}

	public byte[] getTrack1Data() {
		return track1;
	}

	public byte[] getTrack2Data() {
		return track2;
	}

	public byte[] getTrack3Data() {
		return track3;
	}

	public byte[] getMainAccount() {
		return mAccount;
	}
}
