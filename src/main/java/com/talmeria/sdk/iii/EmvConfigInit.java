package com.talmeria.sdk.iii;

import android.content.Context;
import android.talmeria.arqII.ArqEmvFile;
import android.talmeria.arqII.ArqServerFunction;
import android.talmeria.arqII.ArqService;
import android.talmeria.arqII.ArqSimpleTransceiver;
import android.util.Log;

/**
 * Reloads the default EMV parameters when the device reports them missing (EmvInitTask): the
 * terminal configuration (command 0xE2 0x04), the PBOC debit, credit and quasi-credit AIDs, and
 * the CA public keys. No CA public key ships with the library: setEmvCapk loads none and keys
 * come through WtDevContrl.emvCapkUpdateTask.
 */
public class EmvConfigInit extends ArqServerFunction {

	private static final String TAG = "EmvConfigInit";
	private static final byte CMD_TYPE_EMV_FILE = (byte) 0xE2;
	private static final byte CMD_CONFIG_UPDATE = (byte) 0x04;

	/** Country and currency 156 (exponent 2), terminal capabilities, type 22, added capabilities. */
	private static final String TERMINAL_CONFIG =
			"9F1A020156" + "5F2A020156" + "5F360102" + "9F3303E0F9C8" + "9F350122" + "9F40056000F0A001";

	/** AID, partial selection allowed, application version 0020, floor limit 0. */
	private static final String[] AIDS = {
			"9F0608A000000333010101" + "DF010100" + "9F09020020" + "9F1B0400000000",
			"9F0608A000000333010102" + "DF010100" + "9F09020020" + "9F1B0400000000",
			"9F0608A000000333010103" + "DF010100" + "9F09020020" + "9F1B0400000000" };

	private static final String[] CAPKS = {};

	private final ArqEmvFile mArqEmvFile;

	public EmvConfigInit(Context ctx, ArqService arqService) {
		super(ctx, arqService);
		mArqEmvFile = new ArqEmvFile(ctx, arqService);
	}

	/**
	 * @return 0, -1 on an IO error, -2 when the device refuses the configuration.
	 */
	public int setEmvConfig() {
		byte[] tlv = utils.hexStr2HexByte(TERMINAL_CONFIG);
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		trans.appendParameterDec2Bcd(tlv.length, 2);
		trans.appendParameter(tlv, tlv.length);
		if (sendRecvMessage(CMD_TYPE_EMV_FILE, CMD_CONFIG_UPDATE, trans) < 0) {
			Log.e(TAG, "IO Error!");
			return -1;
		}
		return trans.getFrameRespond() == 0 ? 0 : -2;
	}

	/**
	 * @return 0, or the first negative ArqEmvFile.emvAidUpdate result.
	 */
	public int setEmvAid() {
		for (String aid : AIDS) {
			byte[] tlv = utils.hexStr2HexByte(aid);
			int ret = mArqEmvFile.emvAidUpdate(tlv, tlv.length);
			if (ret < 0) {
				return ret;
			}
		}
		return 0;
	}

	/**
	 * @return 0, or the first negative ArqEmvFile.emvCapkUpdate result.
	 */
	public int setEmvCapk() {
		for (String capk : CAPKS) {
			byte[] tlv = utils.hexStr2HexByte(capk);
			int ret = mArqEmvFile.emvCapkUpdate(tlv, tlv.length);
			if (ret < 0) {
				return ret;
			}
		}
		return 0;
	}
}
