/*
 * Immutable pair of the HTTP status and the response body from SimpleHttpsClient.postRequest; the
 * body is null when no response stream came back.
 */
package com.pritetec.mpos.http;

/**
 * HTTP请求结果: 状态码与应答内容
 */
public class HttpSendResult {

	private final int status;
	private final String responseBody;

	public HttpSendResult(int status, String responseBody) {
		this.status = status;
		this.responseBody = responseBody;
	}

	public int getStatus() {
		return status;
	}

	public String getResponseBody() {
		return responseBody;
	}
}
