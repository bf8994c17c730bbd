package com.pritetec.mpos.utils;

/**
 * ANSI X9.8 (ISO 9564 格式0) 个人密码块: 密码域 "0"+长度+密码 右补F 至16位, 与卡号域
 * "0000"+卡号去掉校验位后的右12位 异或
 */
public class ANSIFormat {

	private final String pin;
	private final String pan;

	public ANSIFormat(String pin, String pan) {
		this.pin = pin;
		this.pan = pan;
	}

	/**
	 * @return 16位十六进制密码块(大写)
	 */
	public String process(String pin, String pan) {
		if (pin == null || pin.length() < 4 || pin.length() > 12 || !pin.matches("\\d+")) {
			throw new IllegalArgumentException("PIN must be 4 to 12 digits");
		}
		StringBuilder pinField = new StringBuilder("0").append(Integer.toHexString(pin.length()).toUpperCase()).append(pin);
		while (pinField.length() < 16) {
			pinField.append('F');
		}
		String digits = pan.length() > 1 ? pan.substring(0, pan.length() - 1) : "";
		if (digits.length() > 12) {
			digits = digits.substring(digits.length() - 12);
		}
		StringBuilder panField = new StringBuilder("0000");
		for (int i = digits.length(); i < 12; i++) {
			panField.append('0');
		}
		panField.append(digits);
		StringBuilder block = new StringBuilder(16);
		for (int i = 0; i < 16; i++) {
			int x = Character.digit(pinField.charAt(i), 16) ^ Character.digit(panField.charAt(i), 16);
			block.append(Character.toUpperCase(Character.forDigit(x, 16)));
		}
		return block.toString();
	}
}
