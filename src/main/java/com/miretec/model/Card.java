/*
 * Data holder whose public fields are assigned directly; four of its eight fields have getters, so
 * the rest are read as fields.
 */
package com.miretec.model;

/**
 * 读卡结果：卡号、有效期、卡序号、加密磁道、IC卡55域、PIN密文和随机数
 */
public class Card {
	public String cardNumber;
	public String expiryDate;
	public String cardSeqNum;
	public String encTrack2Ex;
	public String encTrack3Ex;
	public String icData;
	public String pin;
	public String strRandom;

	public String getCardNumber() {
		return cardNumber;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public String getCardSeqNum() {
		return cardSeqNum;
	}

	public String getEncTrack2Ex() {
		return encTrack2Ex;
	}
}
