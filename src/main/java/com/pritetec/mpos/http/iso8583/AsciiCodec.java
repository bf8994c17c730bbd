/*
 * Converts between hex text, packed bytes and bit strings for ISO8583 fields; uppercase digits
 * come from the HEX table.
 */
package com.pritetec.mpos.http.iso8583;

/**
 * ASCII十六进制文本、BCD、二进制位串之间的转换
 */
public class AsciiCodec {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** 十六进制文本转字节("6004100000" 得 5 个字节); 奇数位时左补0 */
	public static byte[] ascStr2Bcd(String asc) {
		// Odd input gets a leading zero: "123" becomes "0123" and then the bytes 0x01 0x23.
		if (asc.length() % 2 != 0) {
			asc = "0" + asc;
		}
		try {
			return decodeHex(asc.getBytes("US-ASCII"));
		} catch (Exception e) {
			throw new Iso8583Exception("not hex: " + asc);
		}
	}

	/** ASCII十六进制字节转二进制, 每两个字符一个字节 */
	public static byte[] decodeHex(byte[] data) throws CodecException {
		if (data.length % 2 != 0) {
			throw new CodecException("odd number of hex characters: " + data.length);
		}
		byte[] out = new byte[data.length / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(data[2 * i], 16);
			int lo = Character.digit(data[2 * i + 1], 16);
			if (hi < 0 || lo < 0) {
				throw new CodecException("illegal hex character at " + (2 * i));
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	/** 位串转十六进制文本("0110..." 每4位一个字符) */
	public static String binary2hex(String bits) {
		StringBuilder sb = new StringBuilder(bits.length() / 4);
		// Trailing bits that do not fill a group of four are dropped; a non-binary character
		// throws NumberFormatException.
		for (int i = 0; i + 4 <= bits.length(); i += 4) {
			sb.append(HEX[Integer.parseInt(bits.substring(i, i + 4), 2)]);
		}
		return sb.toString();
	}

	/** 字节转十六进制文本(大写) */
	public static String encodeHex(byte[] data, int off, int len) {
		StringBuilder sb = new StringBuilder(len * 2);
		for (int i = off; i < off + len; i++) {
			// Masking after the shift undoes sign extension, so byte 0xA5 gives A and then 5.
			sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
		}
		return sb.toString();
	}
}
