/*
 * Carries one operation's outcome: an integer status, a message and a map of extra named values.
 */
package com.miretec.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的返回结果：状态、信息及附加数据
 */
public class ResultData {

	/**
	 * Holds -1000000 until setStatus or setCode is called.
	 */
	private int status = -1000000;

	private String message = null;

	private Map<String, Object> info = null;

	public ResultData() {
		// Starts as an empty map, but setInfo may replace it, even with null.
		info = new HashMap<String, Object>();
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int returnStatus) {
		this.status = returnStatus;
	}

	/**
	 * Another name for setStatus: the status is what every reader reads.
	 */
	public void setCode(int code) {
		this.status = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String returnMsg) {
		this.message = returnMsg;
	}

	public Map<String, Object> getInfo() {
		return info;
	}

	public void setInfo(Map<String, Object> returnInfoMap) {
		this.info = returnInfoMap;
	}

}
