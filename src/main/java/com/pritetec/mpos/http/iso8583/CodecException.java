package com.pritetec.mpos.http.iso8583;

/**
 * 编码转换错误 (bad hex text)
 */
public class CodecException extends Exception {

	public CodecException(String message) {
		super(message);
	}
}
