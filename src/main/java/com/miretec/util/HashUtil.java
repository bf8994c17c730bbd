/*
 * Hashes the UTF-8 bytes of a string with MessageDigest and writes each of the 16 digest bytes as
 * two lower-case hex digits, giving 32 characters.
 */
package com.miretec.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制）。md5、hash、getMd5 是同一摘要的三个名字。
 */
public class HashUtil {

	public static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xFF makes the byte unsigned, so −1 prints as "ff", and %02x pads small
				// values, so 10 prints as "0a".
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String hash(String text) {
		return md5(text);
	}

	public static String getMd5(String text) {
		return md5(text);
	}
}
