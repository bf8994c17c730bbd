package android.talmeria.arqII;

/**
 * Byte, hex and BCD conversions shared by the command classes. BCD is packed big-endian, two
 * digits a byte and right-aligned: dec2Bcd(123, b, 2) gives 01 23.
 */
public class ArqConverts {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static void dec2Bcd(long value, byte[] bcd, int len) {
		dec2Bcd(value, bcd, 0, len);
	}

	/**
	 * Digits beyond len bytes are dropped from the left.
	 */
	public static void dec2Bcd(long value, byte[] bcd, int offset, int len) {
		long v = value < 0 ? 0 : value;
		for (int i = offset + len - 1; i >= offset; i--) {
			int lo = (int) (v % 10);
			v /= 10;
			int hi = (int) (v % 10);
			v /= 10;
			bcd[i] = (byte) ((hi << 4) | lo);
		}
	}

	public static long bcd2Dec(byte[] bcd, int len) {
		return bcd2Dec(bcd, 0, len);
	}

	/**
	 * Returns -1 when a nibble is not a decimal digit, so a frame length such as 0x1A is refused.
	 */
	public static long bcd2Dec(byte[] bcd, int offset, int len) {
		long v = 0;
		for (int i = offset; i < offset + len; i++) {
			int hi = (bcd[i] >> 4) & 0x0F;
			int lo = bcd[i] & 0x0F;
			if (hi > 9 || lo > 9) {
				return -1;
			}
			v = v * 100 + hi * 10 + lo;
		}
		return v;
	}

	public static String bytesToHexString(byte[] src, int offset, int len) {
		if (src == null || len <= 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder(len * 2);
		for (int i = offset; i < offset + len; i++) {
			sb.append(HEX[(src[i] >> 4) & 0x0F]).append(HEX[src[i] & 0x0F]);
		}
		return sb.toString();
	}

	public static byte[] hexStringToBytes(String hex) {
		return hexStr2HexByte(hex);
	}

	/**
	 * "0A1b" gives 0A 1B. An odd trailing digit is dropped; null gives null.
	 */
	public static byte[] hexStr2HexByte(String hex) {
		if (hex == null) {
			return null;
		}
		int n = hex.length() / 2;
		byte[] out = new byte[n];
		for (int i = 0; i < n; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a hex string: " + hex);
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	public static String asciiBytesToString(byte[] ascii) {
		try {
			return new String(ascii, "US-ASCII");
		} catch (java.io.UnsupportedEncodingException e) {
			return new String(ascii);
		}
	}

	public static int Uint8(byte b) {
		return b & 0xFF;
	}

	public static void ProgramSleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
