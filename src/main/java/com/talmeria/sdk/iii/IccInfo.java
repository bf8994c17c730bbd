/*
 * Holds the card fields that EmvExecTaskII.IccDataReturn fills; getPin returns the stored array
 * itself.
 */
package com.talmeria.sdk.iii;

public class IccInfo {
	String pan; // 卡片账号
	String appExpireDate; // 有效期
	String cardSn; // 卡片序列号
	String track2; // 二磁道信息
	byte[] pin; // 密码

	public String getPan() {
		return pan;
	}

	public String getAppExpireDate() {
		return appExpireDate;
	}

	public String getCardSn() {
		return cardSn;
	}

	public byte[] getPin() {
		return pin;
	}

	public String getTrack2() {
		return track2;
	}
}
