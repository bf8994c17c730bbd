/*
 * Bean of six string fields for a transaction. Every field has a setter, and all but termCd have a
 * getter, so termCd can be set but not read back through this class.
 */
package com.miretec.model;

/**
 * 扫描条形码（扫码支付）结果
 */
public class SmtxmModel {
	private String transAmt;
	private String orderNo;
	private String mchntCd;
	private String transDate;
	private String transTime;
	private String termCd;

	public String getTransAmt() {
		return transAmt;
	}

	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public String getTransTime() {
		return transTime;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public void setTermCd(String termCd) {
		this.termCd = termCd;
	}
}
