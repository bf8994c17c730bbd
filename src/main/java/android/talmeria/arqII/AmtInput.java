package android.talmeria.arqII;

/**
 * Parameters of an amount entry on the device keypad (ArqInput.startAmtInput): the entry timeout
 * and the most digits allowed.
 */
public class AmtInput {
	private int mTimeOutS = 60;
	private int mMaxDigits = 12;

	/**
	 * Layout: timeout seconds(1), max digits(1). Returns the bytes written.
	 */
	public int outParam(byte[] buf, int offset) {
		buf[offset] = (byte) mTimeOutS;
		buf[offset + 1] = (byte) mMaxDigits;
		return 2;
	}
}
