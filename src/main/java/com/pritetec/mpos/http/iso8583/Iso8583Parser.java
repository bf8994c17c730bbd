/*
 * Turns a received ISO8583 message into a map from property name to text value. It reads strictly
 * in wire order from one stream: the optional TPDU and header, the message type, the bitmap, then
 * each present field by ascending number. readField takes each length from the definition or from
 * a prefix and renders BCD as digits. A message that is too short ends in an EOFException from
 * readFully.
 */
package com.pritetec.mpos.http.iso8583;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ISO8583解包: 按 Iso8583Configuration 的域定义把报文还原为 属性名=值 (与 Iso8583Composer 相反)
 */
public class Iso8583Parser {

	/**
	 * @param suffix 报文格式名("pos")
	 * @param msg 报文(不含2字节长度)
	 * @param hasHeader 是否含 TPDU 与报文头
	 * @return 属性名=值, 消息类型为 MSG_ID
	 */
	public static Map<String, String> parse(String suffix, byte[] msg, boolean hasHeader)
			throws IOException, CodecException {
		Iso8583 iso8583 = new Iso8583Configuration().getIso8583(suffix);
		Map<String, String> result = new HashMap<String, String>();
		InputStream in = new ByteArrayInputStream(msg);
		if (hasHeader) {
			parseHeader(iso8583, in, result);
		}
		Item8583 msgItem = iso8583.getBody().get(0);
		result.put(msgItem.getPropertyName(), readField(msgItem, in));

		byte[] bitmap = readFully(in, 8);
		// A set top bit in the first bitmap byte means a secondary bitmap follows, raising the
		// range to 128 fields; the pos format defines none above 64, so any bit set there throws.
		if ((bitmap[0] & 0x80) != 0) {
			byte[] all = new byte[16];
			System.arraycopy(bitmap, 0, all, 0, 8);
			System.arraycopy(readFully(in, 8), 0, all, 8, 8);
			bitmap = all;
		}
		for (int fieldId = 2; fieldId <= bitmap.length * 8; fieldId++) {
			// Field n maps to bit n-1, most significant first: field 2 tests byte 0 with mask
			// 0x40, and field 64 tests byte 7 with mask 0x01.
			int bit = fieldId - 1;
			if ((bitmap[bit / 8] & (0x80 >> (bit % 8))) == 0) {
				continue;
			}
			Item8583 item = iso8583.getBody().get(fieldId);
			if (item == null) {
				throw new Iso8583Exception("field " + fieldId + " is not defined in format " + suffix);
			}
			result.put(item.getPropertyName(), readField(item, in));
		}
		return result;
	}

	/** 读 TPDU 与报文头, 放入 map (十六进制文本) */
	public static void parseHeader(Iso8583 iso8583, InputStream in, Map<String, String> map)
			throws IOException, CodecException {
		List<Item8583> head = iso8583.getHead();
		for (Item8583 item : head) {
			map.put(item.getPropertyName(), readField(item, in));
		}
	}

	private static String readField(Item8583 item, InputStream in) throws IOException {
		int len;
		if ("CONST".equals(item.getLengthType())) {
			len = Integer.parseInt(item.getLength());
		} else if ("VAR2".equals(item.getLengthType()) || "VAR3".equals(item.getLengthType())) {
			int varLen = "VAR2".equals(item.getLengthType()) ? 2 : 3;
			String lenStr;
			if ("bin".equals(item.getVarType())) {
				// A bin prefix is packed BCD: VAR2 reads one byte and VAR3 reads two, so the bytes
				// 01 63 give 163.
				byte[] b = readFully(in, (varLen + 1) / 2);
				lenStr = AsciiCodec.encodeHex(b, 0, b.length);
			} else {
				lenStr = new String(readFully(in, varLen), "US-ASCII");
			}
			try {
				len = Integer.parseInt(lenStr);
			} catch (NumberFormatException e) {
				throw new Iso8583Exception("bad length [" + lenStr + "] of field " + item.getFieldId());
			}
		} else {
			throw new Iso8583Exception("bad length type " + item.getLengthType() + " of field " + item.getFieldId());
		}
		if (!item.isAscii()) {
			byte[] b = readFully(in, (len + 1) / 2);
			String digits = AsciiCodec.encodeHex(b, 0, b.length);
			if (digits.length() == len) {
				return digits;
			}
			// An odd digit count leaves one pad nibble. left keeps the leading digits, so a
			// 19-digit PAN takes 10 bytes and drops the last nibble; right keeps the trailing
			// digits.
			return "left".equals(item.getAlignMode()) ? digits.substring(0, len) : digits.substring(digits.length() - len);
		}
		byte[] b = readFully(in, len);
		if ("hex".equals(item.getConvertor()) || "CharBinASCII".equals(item.getDataType())) {
			return AsciiCodec.encodeHex(b, 0, b.length);
		}
		// Plain ASCII fields are decoded with the platform default charset.
		return new String(b);
	}

	private static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		new DataInputStream(in).readFully(b);
		return b;
	}
}
