package com.pritetec.mpos.http.impl;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class UserFriendlyException extends Exception {


	private static final long serialVersionUID = -3387516993128229949L;

	/**
	 * Getter method for property <tt>errorCode</tt>.
	 * 
	 * @return property value of errorCode
	 */
	public String getErrorCode() {
		return error_code;
	}

	/**
	 * Setter method for property <tt>errorCode</tt>.
	 * 
	 * @param errorCode
	 *            value to be assigned to property errorCode
	 */
	public void setErrorCode(String errorCode) {
		this.error_code = errorCode;
	}

	/**
	 * Getter method for property <tt>errorInfo</tt>.
	 * 
	 * @return property value of errorInfo
	 */
	public String getErrorInfo() {
		return error;
	}

	/**
	 * Setter method for property <tt>errorInfo</tt>.
	 * 
	 * @param errorInfo
	 *            value to be assigned to property errorInfo
	 */
	public void setErrorInfo(String errorInfo) {
		this.error = errorInfo;
	}

	private String error_code;
	private String error;

	public String toJson() {
		// Keys are unquoted and values are single-quoted. JsonParser reads this form leniently in
		// readFromJson. A null field appears as the text null.
		return "{RETURNCON:'" + escape(getErrorInfo()) + "',RETURNCODE:'"
				+ escape(getErrorCode()) + "'}";

	}

	private static String escape(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
	}

	public UserFriendlyException() {
		super();
	}

	/**
	 * errorInfo stays null here, unless it is set later.
	 */
	public UserFriendlyException(Throwable throwable) {
		super(throwable);
	}

	public UserFriendlyException(String detailMessage) {
		super(detailMessage);
		// The detail message also becomes errorInfo, so getErrorInfo and getMessage agree.
		setErrorInfo(detailMessage);
	}

	public UserFriendlyException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		setErrorInfo(detailMessage);
	}

	/**
	 * RETURNCODE is read before RETURNCON. If the text is not an object or a key is missing, the
	 * error is only logged, and the fields already set keep their values.
	 */
	public void readFromJson(String json) {
		try {
			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = jsonParser.parse(json)
					.getAsJsonObject();
			setErrorCode(jsonObject.get("RETURNCODE").getAsString());
			setErrorInfo(jsonObject.get("RETURNCON").getAsString());

		} catch (Exception e) {

			Log.e("无法读取异常信息", e.getMessage());
		}
	}
}
