package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

/**
 * Commands of type 0xE1: the device's EMV kernel as a whole.
 */
public class ArqEmvCommon extends ArqServerFunction {

	private static final byte CMD_TYPE_EMV_COMMON = (byte) 0xE1;
	private static final byte CMD_EMV_INIT = (byte) 0x01;

	private static final short EMV_INIT_SUCCESS = 0;
	private static final short EMV_LIB_LOAD_FAILED = (short) 0xE101;
	private static final short EMV_CONFIG_MISSING = (short) 0xE102;
	private static final short EMV_AID_MISSING = (short) 0xE103;
	private static final short EMV_CAPK_MISSING = (short) 0xE104;

	/**
	 * The ordinal is what goes on the wire.
	 */
	public enum LogType {
		TRANS_LOG, LOAD_LOG
	}

	public ArqEmvCommon(Context ctx, ArqService arqService) {
		super(ctx, arqService);
	}

	/**
	 * Starts the EMV kernel for application id.
	 * @return 0 ok, -1 IO error, -2 kernel not loaded, -3 terminal config, -4 AID list or -5 CA
	 *         key list missing (reload them), -6 other error.
	 */
	public int emvInit(int id) {
		final String TAG = "ArqEmvCommon.emvInit";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		trans.appendParameter((byte) id);
		if (sendRecvMessage(CMD_TYPE_EMV_COMMON, CMD_EMV_INIT, trans) < 0) {
			Log.e(TAG, "IO Error!");
			return -1;
		}
		short respond = trans.getFrameRespond();
		switch (respond) {
		case EMV_INIT_SUCCESS:
			return 0;
		case EMV_LIB_LOAD_FAILED:
			return -2;
		case EMV_CONFIG_MISSING:
			return -3;
		case EMV_AID_MISSING:
			return -4;
		case EMV_CAPK_MISSING:
			return -5;
		default:
			Log.e(TAG, "unknown error: respond = " + respond);
			return -6;
		}
	}
}
