package android.talmeria.arqII;

/**
 * Parameters of a PIN entry on the device keypad (ArqInput.startPinInput).
 */
public class PinInput {
	private int mType = 0;
	private String mPan = "";
	private byte mLimitLen = 6;

	public void setType(int type) {
		mType = type;
	}

	public void setPan(String pan) {
		mPan = pan == null ? "" : pan;
	}

	public void setLimitLen(byte len) {
		mLimitLen = len;
	}

	/**
	 * Layout: type(1), max PIN length(1), PAN length(1), ASCII PAN (at most 19 digits, so at most
	 * 22 bytes in all). Returns the bytes written.
	 */
	public int outParam(byte[] buf, int offset) {
		int p = offset;
		buf[p++] = (byte) mType;
		buf[p++] = mLimitLen;
		byte[] pan = mPan.getBytes();
		int n = Math.min(pan.length, 19);
		buf[p++] = (byte) n;
		System.arraycopy(pan, 0, buf, p, n);
		p += n;
		return p - offset;
	}
}
