/*
 * Bundles the fields of one transaction record with a flag saying whether data is present. The
 * fields are a verification code, a user id, application date, time and sequence, merchant,
 * terminal and device ids, and a picture string. A record can be built empty and filled through
 * setters, or filled in one call through the nine-argument constructor.
 */
package com.miretec.model;

public class TransDetail {
	/**
	 * Starts false under both constructors. Only setIsHavaData changes it.
	 */
	private boolean isHavaData = false;
	
	private String verifyCode;
	private String user_id;
	private String app_date;
	private String app_time;
	private String app_seq;
	private String mchnt_cd;
	private String term_id;
	private String device_id;
	private String pic_str;
	
	/**
	 * Leaves every string field null and the flag false.
	 */
	public TransDetail(){
		
	}
	
	/**
	 * Arguments are stored in declaration order, with verifyCode first even though its accessors
	 * come last. All nine parameters are strings, so swapping two arguments still compiles.
	 */
	public TransDetail(String verifyCode, String user_id, String app_date,String app_time,String app_seq,String mchnt_cd,String term_id, String device_id,String pic_str) {
		this.verifyCode = verifyCode;
		this.user_id = user_id;
		this.app_date = app_date;
		this.app_time = app_time;
		this.app_seq = app_seq;
		this.mchnt_cd = mchnt_cd;
		this.term_id = term_id;
		this.device_id = device_id;
		this.pic_str = pic_str;
	}
	
	public boolean isHavaData() {
		return isHavaData;
	}
	public void setIsHavaData(boolean isHavaData) {
		this.isHavaData = isHavaData;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getApp_date() {
		return app_date;
	}
	public void setApp_date(String app_date) {
		this.app_date = app_date;
	}
	public String getApp_time() {
		return app_time;
	}
	public void setApp_time(String app_time) {
		this.app_time = app_time;
	}
	public String getApp_seq() {
		return app_seq;
	}
	public void setApp_seq(String app_seq) {
		this.app_seq = app_seq;
	}
	public String getMchnt_cd() {
		return mchnt_cd;
	}
	public void setMchnt_cd(String mchnt_cd) {
		this.mchnt_cd = mchnt_cd;
	}
	public String getTerm_id() {
		return term_id;
	}
	public void setTerm_id(String term_id) {
		this.term_id = term_id;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getPic_str() {
		return pic_str;
	}
	public void setPic_str(String pic_str) {
		this.pic_str = pic_str;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	
}
