package com.pritetec.mpos.plugin.data;

/**
 * 一个BER-TLV数据对象, 各部分为十六进制文本
 */
public class Tlv {

	private final String tag;
	private final String length;
	private final String value;

	public Tlv(String tag, String length, String value) {
		this.tag = tag;
		this.length = length;
		this.value = value;
	}

	public String getTag() {
		return tag;
	}

	public String getValue() {
		return value;
	}

	/** 整个TLV(标签+长度+值)的十六进制文本 */
	@Override
	public String toString() {
		return tag + length + value;
	}
}
