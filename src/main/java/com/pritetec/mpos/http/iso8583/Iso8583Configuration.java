/*
 * Builds the field definitions of the only message format, "pos", once in a static block and hands
 * them out by name. Header items carry no varType, while every body field gets varType bin, so its
 * variable length is read as BCD. The list and map are wrapped unmodifiable, so the definitions
 * that all callers share cannot be changed through getHead or getBody.
 */
package com.pritetec.mpos.http.iso8583;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报文格式配置. "pos": 银联POS终端报文 (TPDU 5字节BCD, 报文头 6字节BCD, 消息类型 2字节BCD,
 * 64位位图, 变长域长度为BCD码)
 */
public class Iso8583Configuration {

	private static final Map<String, Iso8583> FORMATS = new HashMap<String, Iso8583>();

	static {
		List<Item8583> head = new ArrayList<Item8583>();
		// Header lengths count BCD digits, so TPDU takes 5 bytes and HEAD takes 6.
		head.add(new Item8583("TPDU", "TPDU", "CONST", "10", "BCD", "right", null, null));
		head.add(new Item8583("HEAD", "HEAD", "CONST", "12", "BCD", "right", null, null));

		Map<Integer, Item8583> body = new HashMap<Integer, Item8583>();
		put(body, 0, "MSG_ID", "CONST", "4", "BCD", "right", null);
		// For BCD fields the length counts digits, packed two per byte; for types ending in ASCII
		// it counts bytes. For VAR2 and VAR3 fields, Iso8583Parser reads as much as the length
		// prefix in the message says, not this value.
		put(body, 2, "PAN", "VAR2", "19", "BCD", "left", null);
		put(body, 3, "PRO_COD", "CONST", "6", "BCD", "right", null);
		put(body, 4, "TTXN_AMT", "CONST", "12", "BCD", "right", null);
		put(body, 11, "CSEQ_NO", "CONST", "6", "BCD", "right", null);
		put(body, 12, "CTXN_TM", "CONST", "6", "BCD", "right", null);
		put(body, 13, "CTXN_DT", "CONST", "4", "BCD", "right", null);
		put(body, 14, "EXP_DT", "CONST", "4", "BCD", "right", null);
		put(body, 15, "STL_DAT", "CONST", "4", "BCD", "right", null);
		put(body, 22, "IN_MOD", "CONST", "3", "BCD", "left", null);
		put(body, 23, "SEP_NUM", "CONST", "3", "BCD", "right", null);
		put(body, 25, "CON_MOD", "CONST", "2", "BCD", "right", null);
		put(body, 26, "PIN_CAP_CODE", "CONST", "2", "BCD", "right", null);
		put(body, 27, "F27", "CONST", "4", "BCD", "right", null);
		put(body, 30, "F30", "CONST", "6", "CharASCII", "left", null);
		put(body, 35, "TRACK_2", "VAR2", "37", "BCD", "left", null);
		put(body, 36, "TRACK_3", "VAR3", "104", "BCD", "left", null);
		put(body, 37, "RET_RE_NO", "CONST", "12", "CharASCII", "left", null);
		put(body, 38, "AUT_CD", "CONST", "6", "CharASCII", "left", null);
		put(body, 39, "CPSCOD", "CONST", "2", "CharASCII", "left", null);
		put(body, 41, "TRM_NO", "CONST", "8", "CharASCII", "left", null);
		put(body, 42, "MERC_CD", "CONST", "15", "CharASCII", "left", null);
		put(body, 43, "F43", "VAR2", "40", "CharASCII", "left", null);
		put(body, 44, "ADD_DATA", "VAR2", "25", "CharASCII", "left", null);
		put(body, 46, "F46", "VAR3", "999", "CharASCII", "left", null);
		put(body, 49, "CCY", "CONST", "3", "CharASCII", "left", null);
		// With convertor hex the raw bytes come back as uppercase hex text, so the 8-byte PIN
		// block becomes 16 characters.
		put(body, 52, "PIN_DATA", "CONST", "8", "BinASCII", "left", "hex");
		put(body, 53, "SECUR_INF", "CONST", "16", "BCD", "right", null);
		put(body, 55, "IC_DAT", "VAR3", "255", "BinASCII", "left", "hex");
		put(body, 56, "F56", "VAR3", "999", "CharASCII", "left", null);
		put(body, 60, "RESE_PRI_60", "VAR3", "17", "BCD", "left", null);
		put(body, 62, "RESE_PRI_62", "VAR3", "999", "BinASCII", "left", "hex");
		put(body, 63, "RESE_PRI_63", "VAR3", "163", "CharASCII", "left", null);
		put(body, 64, "MAC", "CONST", "8", "BinASCII", "left", "hex");
		FORMATS.put("pos", new Iso8583(Collections.unmodifiableList(head), Collections.unmodifiableMap(body)));
	}

	private static void put(Map<Integer, Item8583> body, int id, String name, String lengthType, String length,
			String dataType, String alignMode, String convertor) {
		// fieldId is the decimal field number, and varType is always bin for body fields.
		body.put(id, new Item8583(String.valueOf(id), name, lengthType, length, dataType, alignMode, "bin", convertor));
	}

	public Iso8583 getIso8583(String suffix) {
		Iso8583 iso8583 = FORMATS.get(suffix);
		if (iso8583 == null) {
			// An unknown name throws the unchecked Iso8583Exception rather than returning null.
			throw new Iso8583Exception("unknown message format: " + suffix);
		}
		return iso8583;
	}
}
