package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

/**
 * Commands of type 0xE2: the EMV parameter files on the device, one BER-TLV record per AID or CA
 * public key. The device judges each record.
 */
public class ArqEmvFile extends ArqServerFunction {

	private static final byte CMD_TYPE_EMV_FILE = (byte) 0xE2;
	private static final byte CMD_AID_UPDATE = (byte) 0x01;
	private static final byte CMD_CAPK_UPDATE = (byte) 0x02;
	private static final byte CMD_AID_REMOVE = (byte) 0x03;

	private static final short FILE_SUCCESS = 0;
	private static final short FILE_LIB_LOAD_FAILED = (short) 0xE201;
	private static final short FILE_OPER_FAILED = (short) 0xE202;
	private static final short FILE_PARSE_FAILED = (short) 0xE203;
	private static final short FILE_ELEM_MISSING = (short) 0xE204;

	/**
	 * The ordinal is what goes on the wire.
	 */
	public enum RemoveOper {
		REMOVE_ONE, REMOVE_ALL
	}

	public ArqEmvFile(Context ctx, ArqService arqService) {
		super(ctx, arqService);
	}

	private int update(byte cmd, byte[] tlv, int len, String tag) {
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		trans.appendParameterDec2Bcd(len, 2);
		trans.appendParameter(tlv, len);
		if (sendRecvMessage(CMD_TYPE_EMV_FILE, cmd, trans) < 0) {
			Log.e(tag, "IO Error!");
			return -1;
		}
		return respond(trans, tag);
	}

	private int respond(ArqSimpleTransceiver trans, String tag) {
		short respond = trans.getFrameRespond();
		switch (respond) {
		case FILE_SUCCESS:
			return 0;
		case FILE_LIB_LOAD_FAILED:
			return -3;
		case FILE_OPER_FAILED:
			return -4;
		case FILE_PARSE_FAILED:
			return -5;
		case FILE_ELEM_MISSING:
			return -6;
		default:
			Log.e(tag, "unknown error: respond = " + respond);
			return -7;
		}
	}

	/**
	 * Adds or replaces one AID record.
	 * @return 0, -1 IO, -3 kernel not loaded, -4 file error, -5 not TLV, -6 no AID (9F06).
	 */
	public int emvAidUpdate(byte[] tlv, int len) {
		final String TAG = "ArqEmvFile.emvAidUpdate";
		return update(CMD_AID_UPDATE, tlv, len, TAG);
	}

	/**
	 * Adds or replaces one CA public key record.
	 * @return 0, -1 IO, -3 kernel not loaded, -4 file error, -5 not TLV or lacking RID, index,
	 *         modulus or exponent.
	 */
	public int emvCapkUpdate(byte[] tlv, int len) {
		final String TAG = "ArqEmvFile.emvCapkUpdate";
		int ret = update(CMD_CAPK_UPDATE, tlv, len, TAG);
		return ret == -6 ? -5 : ret;
	}

	/**
	 * Removes the AID given in hex (REMOVE_ONE) or every AID (REMOVE_ALL, aid ignored).
	 * @return 0, -1 IO, -2 bad args, -3 kernel not loaded, -4 no such AID or file error.
	 */
	public int emvAidOper(RemoveOper oper, String aid) {
		final String TAG = "ArqEmvFile.emvAidOper";
		byte[] aidBytes = new byte[0];
		if (oper == null) {
			return -2;
		}
		if (oper == RemoveOper.REMOVE_ONE) {
			if (aid == null) {
				return -2;
			}
			try {
				aidBytes = ArqConverts.hexStr2HexByte(aid);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "bad AID: " + aid);
				return -2;
			}
		}
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		trans.appendParameter((byte) oper.ordinal());
		trans.appendParameter((byte) aidBytes.length);
		trans.appendParameter(aidBytes, aidBytes.length);
		if (sendRecvMessage(CMD_TYPE_EMV_FILE, CMD_AID_REMOVE, trans) < 0) {
			Log.e(TAG, "IO Error!");
			return -1;
		}
		return respond(trans, TAG);
	}
}
