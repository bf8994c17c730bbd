/*
 * Carries one payment request and its reply as plain string fields: channel, merchant, terminal
 * and branch codes, transaction date, time, number, type and amount, QR data, and a response code
 * and message. It has no logic. Each getter returns exactly what the matching setter stored, or
 * null if that setter was never called.
 */
package com.miretec.model;

public class PayModel {
	/**
	 * orderno and order_no below are two separate fields, each with its own accessors. Setting one
	 * leaves the other unchanged.
	 */
	private String orderno;
	
	private String verifyCode;
	private String chanel_id;
	private String mchnt_cd;
	private String trans_date;
	private String trans_time;
	private String trans_no;
	private String trans_amt;
	private String qr_info;
	private String qr_code;
	private String order_no;
	/**
	 * rsp_code and rsp_msg are stored and returned as strings. No accessor checks or interprets
	 * them.
	 */
	private String rsp_code;
	private String rsp_msg;
	
	/**
	 * trans_type and type are also independent fields, read and written separately.
	 */
	private String trans_type;
	
	private String type;
	
	private String term_cd;

	private String branch_id;
	
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	public String getChanel_id() {
		return chanel_id;
	}
	public void setChanel_id(String chanel_id) {
		this.chanel_id = chanel_id;
	}
	public String getMchnt_cd() {
		return mchnt_cd;
	}
	public void setMchnt_cd(String mchnt_cd) {
		this.mchnt_cd = mchnt_cd;
	}
	public String getTerm_cd() {
		return term_cd;
	}
	public void setTerm_cd(String term_cd) {
		this.term_cd = term_cd;
	}
	public String getBranch_id() {
		return branch_id;
	}
	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}
	public String getTrans_type() {
		return trans_type;
	}
	public void setTrans_type(String trans_type) {
		this.trans_type = trans_type;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTrans_date() {
		return trans_date;
	}
	public void setTrans_date(String trans_date) {
		this.trans_date = trans_date;
	}
	public String getTrans_time() {
		return trans_time;
	}
	public void setTrans_time(String trans_time) {
		this.trans_time = trans_time;
	}
	public String getTrans_no() {
		return trans_no;
	}
	public void setTrans_no(String trans_no) {
		this.trans_no = trans_no;
	}
	public String getTrans_amt() {
		return trans_amt;
	}
	public void setTrans_amt(String trans_amt) {
		this.trans_amt = trans_amt;
	}
	public String getQr_info() {
		return qr_info;
	}
	public void setQr_info(String qr_info) {
		this.qr_info = qr_info;
	}
	public String getQr_code() {
		return qr_code;
	}
	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getRsp_code() {
		return rsp_code;
	}
	public void setRsp_code(String rsp_code) {
		this.rsp_code = rsp_code;
	}
	public String getRsp_msg() {
		return rsp_msg;
	}
	public void setRsp_msg(String rsp_msg) {
		this.rsp_msg = rsp_msg;
	}
	
}
