/*
 * Decrypts hex text with 3DES in ECB mode with no padding and returns uppercase hex; run takes the
 * cipher mode as a parameter and turns any failure into null.
 */
package com.pritetec.mpos.http.iso8583.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES(ECB, 无填充), 密钥与数据均为十六进制文本; 16字节密钥按 K1 K2 K1 使用
 */
public class DES {

	/**
	 * 3DES解密
	 *
	 * @param keyHex 32(或48)位十六进制密钥
	 * @param dataHex 8字节整数倍的十六进制密文
	 * @return 十六进制明文; 密钥或数据不是合法十六进制时为 null
	 */
	public static String DEC_Tripedes(String keyHex, String dataHex) {
		return run(Cipher.DECRYPT_MODE, keyHex, dataHex);
	}

	private static String run(int mode, String keyHex, String dataHex) {
		try {
			byte[] key = hex2byte(keyHex);
			// A 16-byte key is widened to 24 bytes by repeating its first 8 bytes; keys of other
			// lengths go to the cipher as given.
			if (key.length == 16) {
				byte[] k = new byte[24];
				System.arraycopy(key, 0, k, 0, 16);
				System.arraycopy(key, 0, k, 16, 8);
				key = k;
			}
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(mode, new SecretKeySpec(key, "DESede"));
			byte[] out = c.doFinal(hex2byte(dataHex));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				sb.append(String.format("%02X", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			// Odd-length or non-hex text, a key the cipher rejects, or data that is not a multiple
			// of 8 bytes all end here.
			return null;
		}
	}

	private static byte[] hex2byte(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
