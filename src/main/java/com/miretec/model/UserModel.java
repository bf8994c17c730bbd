/*
 * Write-only request with five fields, set through setters and without getters. Under Gson's
 * default naming the field names, including chanel and login_type, become the JSON keys, so
 * renaming a field changes the request.
 */
package com.miretec.model;

/**
 * 登录请求（Gson 按字段名序列化）
 */
public class UserModel {
	private String userId;
	private String password;
	private String chanel;
	private String login_type;
	private String deviceNo;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setChanel(String chanel) {
		this.chanel = chanel;
	}

	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
}
