package com.miretec.codec;

/**
 * 字节与十六进制字符串转换
 */
public class HexUtil {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Upper-case hex of all bytes; null gives "".
	 */
	public static String hexByte2HexStr(byte[] data) {
		if (data == null) {
			return "";
		}
		return hexByte2HexStr(data, 0, data.length);
	}

	/**
	 * Upper-case hex of len bytes from off; the range is cut to the bytes present.
	 */
	public static String hexByte2HexStr(byte[] data, int off, int len) {
		if (data == null) {
			return "";
		}
		int end = Math.min(data.length, off + len);
		StringBuilder sb = new StringBuilder();
		for (int i = off; i < end; i++) {
			sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
		}
		return sb.toString();
	}
}
