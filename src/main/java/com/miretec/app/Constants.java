/*
 * Collects app-wide flags, string keys and integer codes in one place. Every field is static final
 * and set from a literal, so the Java compiler copies the values into the classes that read them.
 * Changing a value here therefore needs those classes recompiled too.
 */
package com.miretec.app;

public class Constants {
	/**
	 * A compile-time false, so code guarded by if (Constants.DEBUG) is left out of the build.
	 */
	public static final boolean DEBUG = false;
	
	public static final String WECHAT_SP  = "wechatSp";
	
	public static final String SIGN_BUY_ORDER_TYPE  = "signbuyordertype";

	/**
	 * Most int codes are named after their own value, so a name tells nothing about its use, and
	 * two codes with equal values are separate constants.
	 */
	public static final int CODE_14 = 14;

	public static final int CODE_NEG_3100 = -3100;

	public static final int CODE_NEG_3500 = -3500;

	public static final String AUDIO_PASSWORD = "audiopassword";

	public static final String ONE_MACHINE_FOUR_RATE = "onemachinefourrate";

	public static final int CODE_3100 = 3100;

	public static final int CODE_NEG_3101 = -3101;

	public static final int CODE_3300 = 3300;

	public static final int CODE_NEG_3300 = -3300;

	public static final int CODE_3400 = 3400;

	public static final int CODE_NEG_3400 = -3400;

	public static final int CODE_3500 = 3500;

	public static final int CODE_5000 = 5000;

	public static final int CODE_NEG_5000 = -5000;

	public static final int CODE_0 = 0;

	public static final int CODE_1 = 1;

	public static final int CODE_2 = 2;

	public static final int CODE_3 = 3;

	public static final int CODE_4 = 4;

	public static final int CODE_5 = 5;

	public static final int CODE_6 = 6;

	public static final int CODE_7 = 7;

	public static final int CODE_8 = 8;

	public static final int CODE_9 = 9;

	public static final int CODE_10 = 10;

	public static final int CODE_11 = 11;

	public static final int CODE_12 = 12;

	public static final int CODE_13 = 13;

	public static final int CODE_15 = 15;

	public static final int CODE_16 = 16;

	public static final int CODE_17 = 17;

	/**
	 * The text "1", distinct from the int CODE_1; compare it with equals against string values.
	 */
	public static final String ONE = "1";
	
	public static final String ACCOUNT_BALANCE_SP  = "accountBalanceSp";//账户充值
	public static final String ALIPAY_SP  = "alipaySp";
	public static final String SHSKZ_SP_CODE  = "shskzfborwxsmtxmrspcode";
	public static final int CODE_1000 = 1000;
	public static final int CODE_1001 = 1001;
	public static final int CODE_NEG_1000000 = -1000000;
	/**
	 * Same value as CODE_1000 but meant as a 1000 ms time threshold. Keeping it separate means
	 * changing one leaves the other alone.
	 */
	public static final int CODE_1000_SECOND = 1000;//时间阈值(单位为ms)
	public static final int CODE_NEG_1000 = -1000;
	public static final int CODE_1100 = 1100;
	public static final int CODE_NEG_1100 = -1100;
	public static final int CODE_NEG_1101 = -1101;
	public static final int CODE_3000 = 3000;
	public static final int CODE_NEG_3000 = -3000;
	public static final int CODE_18 = 18;
	public static final int CODE_19 = 19;
	/**
	 * The text "2", distinct from the int CODE_2.
	 */
	public static final String TWO = "2";
	public static final int CODE_1900 = 1900;
	public static final int CODE_NEG_1900 = -1900;
	public static final int CODE_2000 = 2000;
	public static final int CODE_NEG_2000 = -2000;
	public static final int CODE_1700 = 1700;
	public static final int CODE_NEG_1700 = -1700;
	public static final int CODE_1800 = 1800;
	public static final int CODE_NEG_1800 = -1800;
	/**
	 * Map key under which BlueSimpleFactory reads the reader type; the factory only acts when that
	 * entry is the string "6".
	 */
	public static final String WHOSN_KEY = "whosn";
	public static final String TRANS_AMT = "transAmt";
	public static final int CODE_2100 = 2100;//刷卡
	public static final int CODE_NEG_2100 = -2100;//刷卡
	
	public static final String  CASH_SP = "cashSp";//账户现金支付

}
