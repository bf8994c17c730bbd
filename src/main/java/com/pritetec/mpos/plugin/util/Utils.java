package com.pritetec.mpos.plugin.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

	/**
	 * 字节转十六进制文本(大写)
	 *
	 * @param withSpace 为 true 时每个字节后加空格(日志用)
	 */
	public static String byte2HexStr(byte[] b, boolean withSpace) {
		if (b == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(b.length * (withSpace ? 3 : 2));
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xFF));
			if (withSpace) {
				sb.append(' ');
			}
		}
		return withSpace ? sb.toString().trim() : sb.toString();
	}

	/** 两个数组首尾相接 */
	public static byte[] addAll(byte[] a, byte[] b) {
		byte[] out = new byte[a.length + b.length];
		System.arraycopy(a, 0, out, 0, a.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	/** 字符串的ASCII码转十六进制文本, 如 "103" 得 "313033" */
	public static String toHexString(String s) {
		return byte2HexStr(s.getBytes(), false);
	}

	/**
	 * ASCII十六进制字符转BCD: 每两个字符压成一个字节, 如 "3621" 得 0x36 0x21
	 *
	 * @param ascii 字符
	 * @param ascLen 字符个数
	 */
	public static byte[] ASCII_To_BCD(byte[] ascii, int ascLen) {
		byte[] bcd = new byte[ascLen / 2];
		for (int i = 0; i < bcd.length; i++) {
			bcd[i] = (byte) ((ascToBcd(ascii[2 * i]) << 4) | ascToBcd(ascii[2 * i + 1]));
		}
		return bcd;
	}

	private static int ascToBcd(byte asc) {
		if (asc >= '0' && asc <= '9') {
			return asc - '0';
		} else if (asc >= 'a' && asc <= 'f') {
			return asc - 'a' + 10;
		} else if (asc >= 'A' && asc <= 'F') {
			return asc - 'A' + 10;
		}
		return (asc - '0') & 0x0F;
	}

	/** 读出整个文件 */
	public static byte[] toByteArray(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
