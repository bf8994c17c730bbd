package android.talmeria.arqII;

/**
 * Parameters of a PIN entry whose result comes back in the reply (ArqInput.pinInput,
 * ArqEncryption.commPinInput).
 */
public class PinInput_II {
	private int mX = 0;
	private int mY = 0;
	private int mTimeOutS = 60;
	private int mType = 0;
	private String mPan = "";

	public void setX(int x) {
		mX = x;
	}

	public void setY(int y) {
		mY = y;
	}

	public void setTimeOutS(int s) {
		mTimeOutS = s;
	}

	public int getTimeOutS() {
		return mTimeOutS;
	}

	public void setType(int type) {
		mType = type;
	}

	public void setPan(String pan) {
		mPan = pan == null ? "" : pan;
	}

	/**
	 * Layout: x(2), y(2), timeout seconds(1), type(1), PAN length(1), ASCII PAN (at most 19).
	 * Returns the bytes written.
	 */
	public int outParam(byte[] buf, int offset) {
		int p = offset;
		buf[p++] = (byte) (mX >> 8);
		buf[p++] = (byte) mX;
		buf[p++] = (byte) (mY >> 8);
		buf[p++] = (byte) mY;
		buf[p++] = (byte) mTimeOutS;
		buf[p++] = (byte) mType;
		byte[] pan = mPan.getBytes();
		int n = Math.min(pan.length, 19);
		buf[p++] = (byte) n;
		System.arraycopy(pan, 0, buf, p, n);
		p += n;
		return p - offset;
	}
}
