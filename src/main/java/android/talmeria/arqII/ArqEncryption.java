package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

/**
 * Commands of type 0x04: PIN block, MAC and track encryption done by the device with the work
 * keys of its current key group. Every call returns -1 on an IO error and a 0x83xx reply as
 * -(3000 + low byte); 0x0401 (key not loaded) gives -3 and any other reply -4.
 */
public class ArqEncryption extends ArqServerFunction {

	private static final byte CMD_TYPE_ENCRYPT = (byte) 0x04;
	private static final byte CMD_PIN_CIPHER = (byte) 0x01;
	private static final byte CMD_MAC = (byte) 0x02;
	private static final byte CMD_COMM_MAC = (byte) 0x03;
	private static final byte CMD_TRACK_ENCRYPT = (byte) 0x04;
	private static final byte CMD_COMM_TRACK_ENCRYPT = (byte) 0x05;
	private static final byte CMD_COMM_PIN_INPUT = (byte) 0x06;

	private static final short ENCRYPT_SUCCESS = 0;
	private static final short ENCRYPT_KEY_NOT_SET = (short) 0x0401;

	private static final int MAX_DATA_LEN = 1000;

	public ArqEncryption(Context ctx, ArqService arqService) {
		super(ctx, arqService);
	}

	private int respond(ArqSimpleTransceiver trans, String tag) {
		int ret = trans.check83TypeRespond();
		if (ret != 0) {
			return ret;
		}
		short respond = trans.getFrameRespond();
		if (respond == ENCRYPT_SUCCESS) {
			return 0;
		}
		Log.e(tag, String.format("respond = %04x", respond));
		return respond == ENCRYPT_KEY_NOT_SET ? -3 : -4;
	}

	/** Copies an 8-byte reply into out; -4 when the reply is not 8 bytes. */
	private int read8(ArqSimpleTransceiver trans, byte[] out) {
		if (trans.getFrameDataLen() != 8) {
			return -4;
		}
		return trans.getFrameData(out, 0, 8) == 8 ? 0 : -4;
	}

	/** Reply length(1) then the data; returns the data length, or -2 when out is too small. */
	private int readLenData(ArqSimpleTransceiver trans, byte[] out) {
		byte[] len = new byte[1];
		if (trans.getFrameData(len, 0, 1) != 1) {
			return -4;
		}
		int n = len[0] & 0xff;
		if (out == null || out.length < n) {
			return -2;
		}
		return trans.getFrameData(out, 1, n) == n ? n : -4;
	}

	private static void appendAscii(ArqSimpleTransceiver trans, String s) {
		byte[] b = s == null ? new byte[0] : s.getBytes();
		trans.appendParameter((byte) b.length);
		trans.appendParameter(b, b.length);
	}

	/**
	 * PIN block (ISO 9564 format 0 with the PAN) of a PIN given in clear.
	 * @return 0, or a negative error; -2 for a PIN that is not 4 to 12 digits.
	 */
	public int pinCipherText(int index, String password, String pan, byte[] retPin) {
		final String TAG = "ArqEncryption.pinCipherText";
		if (password == null || password.length() < 4 || password.length() > 12 || retPin == null
				|| retPin.length < 8) {
			Log.e(TAG, "Bad args");
			return -2;
		}
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		trans.appendParameter((byte) index);
		appendAscii(trans, password);
		appendAscii(trans, pan);
		if (sendRecvMessage(CMD_TYPE_ENCRYPT, CMD_PIN_CIPHER, trans) < 0) {
			Log.e(TAG, "IO Error!");
			return -1;
		}
		int ret = respond(trans, TAG);
		return ret != 0 ? ret : read8(trans, retPin);
	}

	private int mac(byte cmd, int type, byte[] data, int len, byte[] param, int paramLen, byte[] mac) {
		final String TAG = "ArqEncryption.mac";
		if (data == null || len < 0 || len > data.length || len > MAX_DATA_LEN || mac == null
				|| mac.length < 8 || paramLen < 0 || paramLen > 255
				|| (paramLen > 0 && (param == null || param.length < paramLen))) {
			Log.e(TAG, "Bad args");
			return -2;
		}
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		trans.appendParameter((byte) type);
		trans.appendParameterDec2Bcd(len, 2);
		trans.appendParameter(data, len);
		trans.appendParameter((byte) paramLen);
		if (paramLen > 0) {
			trans.appendParameter(param, paramLen);
		}
		if (sendRecvMessage(CMD_TYPE_ENCRYPT, cmd, trans) < 0) {
			Log.e(TAG, "IO Error!");
			return -1;
		}
		int ret = respond(trans, TAG);
		return ret != 0 ? ret : read8(trans, mac);
	}

	/**
	 * MAC of data with the MAC key; type selects the algorithm (2 is the default of MacTask).
	 * @return 0 with the 8-byte MAC in mac, or a negative error.
	 */
	public int macCalculate(int type, byte[] data, int len, byte[] param, int paramLen, byte[] mac) {
		return mac(CMD_MAC, type, data, len, param, paramLen, mac);
	}

	/**
	 * MAC with an algorithm that takes parameters (such as a random), as macCalculate.
	 */
	public int commMac(int type, byte[] data, int len, byte[] param, int paramLen, byte[] mac) {
		return mac(CMD_COMM_MAC, type, data, len, param, paramLen, mac);
	}

	/**
	 * Encrypts raw track bytes with the track key.
	 * @return the length written to out, or a negative error.
	 */
	public int trackEncrypt(int algType, byte[] track, int len, byte[] param, int paramLen, byte[] out) {
		final String TAG = "ArqEncryption.trackEncrypt";
		if (track == null || len < 0 || len > track.length || len > 255 || paramLen < 0 || paramLen > 255
				|| (paramLen > 0 && (param == null || param.length < paramLen))) {
			Log.e(TAG, "Bad args");
			return -2;
		}
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		trans.appendParameter((byte) algType);
		trans.appendParameter((byte) len);
		trans.appendParameter(track, len);
		trans.appendParameter((byte) paramLen);
		if (paramLen > 0) {
			trans.appendParameter(param, paramLen);
		}
		if (sendRecvMessage(CMD_TYPE_ENCRYPT, CMD_TRACK_ENCRYPT, trans) < 0) {
			Log.e(TAG, "IO Error!");
			return -1;
		}
		int ret = respond(trans, TAG);
		return ret != 0 ? ret : readLenData(trans, out);
	}

	/**
	 * Encrypts track 2 (and track 3, may be null) given as text, with an algorithm that takes
	 * parameters such as a random.
	 * @return the length written to out, or a negative error.
	 */
	public int commTrackEncrypt(int algType, String track2, String track3, byte[] param, int paramLen, byte[] out) {
		final String TAG = "ArqEncryption.commTrackEncrypt";
		if (paramLen < 0 || paramLen > 255 || (paramLen > 0 && (param == null || param.length < paramLen))) {
			Log.e(TAG, "Bad args");
			return -2;
		}
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		trans.appendParameter((byte) algType);
		appendAscii(trans, track2);
		appendAscii(trans, track3);
		trans.appendParameter((byte) paramLen);
		if (paramLen > 0) {
			trans.appendParameter(param, paramLen);
		}
		if (sendRecvMessage(CMD_TYPE_ENCRYPT, CMD_COMM_TRACK_ENCRYPT, trans) < 0) {
			Log.e(TAG, "IO Error!");
			return -1;
		}
		int ret = respond(trans, TAG);
		return ret != 0 ? ret : readLenData(trans, out);
	}

	/**
	 * PIN block from a PIN the caller supplies in param, encrypted by the device with algorithm
	 * index (for 66 param is [random length][random][PIN length][PIN digits]).
	 * @return 0 with 8 bytes in pin, -3046 bypass, -3048 timeout, -3049 cancel, or another error.
	 */
	public int commPinInput(int index, PinInput_II input, int paramLen, byte[] param, byte[] pin) {
		final String TAG = "ArqEncryption.commPinInput";
		if (input == null || pin == null || pin.length < 8 || paramLen < 0 || paramLen > 255
				|| (paramLen > 0 && (param == null || param.length < paramLen))) {
			Log.e(TAG, "Bad args");
			return -2;
		}
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut(input.getTimeOutS() * 1000);
		trans.appendParameter((byte) index);
		byte[] ui = new byte[128];
		int uiLen = input.outParam(ui, 0);
		trans.appendParameter(ui, uiLen);
		trans.appendParameterDec2Bcd(paramLen, 2);
		if (paramLen > 0) {
			trans.appendParameter(param, paramLen);
		}
		if (sendRecvMessage(CMD_TYPE_ENCRYPT, CMD_COMM_PIN_INPUT, trans) < 0) {
			Log.e(TAG, "IO Error!");
			return -1;
		}
		int ret = respond(trans, TAG);
		return ret != 0 ? ret : read8(trans, pin);
	}
}
