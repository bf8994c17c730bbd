/*
 * Write-only holder for two strings: it has setters but no getters.
 */
package com.miretec.model;

/**
 * 扫码支付请求外层：用户ID和加密后的报文
 */
public class LoginModel1 {
	private String userId;
	private String verifyCode;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
