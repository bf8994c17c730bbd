package com.pritetec.mpos.http.iso8583;

/**
 * ISO8583报文中一个域(或报文头中一项)的定义
 * <ul>
 * <li>lengthType: CONST 定长, VAR2 / VAR3 两位/三位长度的变长</li>
 * <li>length: 定长域的长度(字符数)</li>
 * <li>dataType: 以 ASCII 结尾的按原字节上送(CharASCII 右补空格, CharBinASCII 为十六进制转二进制),
 * 其余为BCD压缩(左补0)</li>
 * <li>alignMode: left / right, BCD奇数位补0的位置</li>
 * <li>varType: bin 表示长度为BCD码, 否则为ASCII数字</li>
 * <li>convertor: hex 表示域值是十六进制文本, 上送前转为二进制</li>
 * </ul>
 */
public class Item8583 {

	private final String fieldId;
	private final String propertyName;
	private final String lengthType;
	private final String length;
	private final String dataType;
	private final String alignMode;
	private final String varType;
	private final String convertor;

	public Item8583(String fieldId, String propertyName, String lengthType, String length, String dataType,
			String alignMode, String varType, String convertor) {
		this.fieldId = fieldId;
		this.propertyName = propertyName;
		this.lengthType = lengthType;
		this.length = length;
		this.dataType = dataType;
		this.alignMode = alignMode;
		this.varType = varType;
		this.convertor = convertor;
	}

	public String getFieldId() {
		return fieldId;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getLengthType() {
		return lengthType;
	}

	public String getLength() {
		return length;
	}

	public String getDataType() {
		return dataType;
	}

	public String getAlignMode() {
		return alignMode;
	}

	public String getVarType() {
		return varType;
	}

	public String getConvertor() {
		return convertor;
	}

	/** 按ASCII(原字节)上送 */
	public boolean isAscii() {
		return dataType.endsWith("ASCII");
	}
}
