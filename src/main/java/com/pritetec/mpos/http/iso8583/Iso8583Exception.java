package com.pritetec.mpos.http.iso8583;

/**
 * ISO8583组包/解包错误 (unchecked: the composer throws it from methods that do not declare it)
 */
public class Iso8583Exception extends RuntimeException {

	public Iso8583Exception(String message) {
		super(message);
	}
}
