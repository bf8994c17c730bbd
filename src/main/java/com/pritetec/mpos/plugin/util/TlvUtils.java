package com.pritetec.mpos.plugin.util;

import com.pritetec.mpos.plugin.data.Tlv;

import java.util.LinkedHashMap;
import java.util.Map;

public class TlvUtils {

	/**
	 * 解析十六进制BER-TLV串
	 *
	 * @return 标签(大写十六进制, 如 "9F06") 到 Tlv
	 */
	public static Map<String, Tlv> builderTlvMap(String hex) {
		Map<String, Tlv> map = new LinkedHashMap<String, Tlv>();
		String s = hex.toUpperCase();
		int pos = 0;
		while (pos + 4 <= s.length()) {
			int start = pos;
			int first = Integer.parseInt(s.substring(pos, pos + 2), 16);
			pos += 2;
			if ((first & 0x1F) == 0x1F) {
				int b;
				do {
					b = Integer.parseInt(s.substring(pos, pos + 2), 16);
					pos += 2;
				} while ((b & 0x80) != 0);
			}
			String tag = s.substring(start, pos);
			int lenStart = pos;
			int len = Integer.parseInt(s.substring(pos, pos + 2), 16);
			pos += 2;
			if ((len & 0x80) != 0) {
				int n = len & 0x7F;
				len = Integer.parseInt(s.substring(pos, pos + 2 * n), 16);
				pos += 2 * n;
			}
			if (pos + len * 2 > s.length()) {
				throw new IllegalArgumentException("TLV " + tag + " runs past the end");
			}
			map.put(tag, new Tlv(tag, s.substring(lenStart, pos), s.substring(pos, pos + len * 2)));
			pos += len * 2;
		}
		return map;
	}
}
