package com.pritetec.mpos.utils;

import java.util.UUID;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 32位随机十六进制串 */
	public static String getRandomGUID() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
