/*
 * Sends three command-type 0x0C requests through ArqServerFunction.sendRecvMessage: id 0x05 with
 * no parameters, id 0x06 with a BCD chunk number and data, and id 0x07 with a BCD total. Each
 * method builds a fresh ArqSimpleTransceiver, sets its timeout, sends and waits, then maps the
 * reply's response code to a return value. Zero means success. Responses 1 to 7 count as
 * data-format errors, and any other nonzero response counts as unknown.
 */
package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

public class ArqTextOpt extends ArqServerFunction {
	private static final byte CMD_TYPE_TEXT =       (byte)0x0C;
	
	private static final byte CMD_OTA_DOWNLOAD  	 =       (byte)0x05;
	private static final byte CMD_OTA_WRITE_DATA 	 =       (byte)0x06;
	private static final byte CMD_OTA_DOWNLOAD_FINISH  =     (byte)0x07;
	

	private static final short RESPONSE_SUCCESS = (short) 0;
	private static final short RESPONSE_CHECK_FILE_FAILED = (short)0x0C02;
	private static final short RESPONSE_NOT_FOND_PARTITION = (short)0x0C03;
	private static final short RESPONSE_TYPE_APP_ERROR = (short)0x0C04;
	private static final short RESPONSE_APP_NOT_EXIST = (short)0x0C05;

	public ArqTextOpt(Context context, ArqService mArqService) {
		super(context, mArqService);
	}


	/**
	 * Returns 0 on success, -1 if the exchange fails, -2 for responses 1 to 7 and -3 otherwise.
	 */
	public int OTADownload() {
		String TAG = "ArqTextOpt.OTADownload";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		if (sendRecvMessage(CMD_TYPE_TEXT, CMD_OTA_DOWNLOAD, trans) < 0) {
			Log.e(TAG, "IO Error !");
			return -1;
		}
		Log.i(TAG, "send a frame success");

		short respond = trans.getFrameRespond();
		switch (respond) {
			case RESPONSE_SUCCESS:
				Log.i(TAG, "request OTA download success.");
				return 0;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				Log.e(TAG, "the format of data is error: " + respond);
				return -2;
			default:
				Log.e(TAG, "unknown error: respond = " + respond);
				return -3;
		}
	}

	/**
	 * Returns 0 on success, -1 for null or oversized data, -2 if the exchange fails, -3 for
	 * responses 1 to 7 and -4 otherwise.
	 */
	public short OTAWrite(int num, byte[] data, byte[] frame_id) {
		String TAG = "ArqTextOpt.OTAWrite";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		if (data == null) {
			Log.e(TAG, "Bad args : the data == null");
			return -1;
		}
		// The 2-byte frame number goes first, so 1022 bytes fill the 1024-byte frame.
		if (data.length > 1022) {
			Log.e(TAG, "Bad args : the data.length > 1022");
			return -1;
		}

		trans.setArqTimeOut();
		// The reply's data is copied into frame_id, two bytes from offset 0.
		trans.appendParameterDec2Bcd(num, 2);
		trans.appendParameter(data, data.length);
		if (sendRecvMessage(CMD_TYPE_TEXT, CMD_OTA_WRITE_DATA, trans) < 0) {
			Log.e(TAG, "IO Error !");
			return -2;
		}
		Log.i(TAG, "send a frame success");

		short respond = trans.getFrameRespond();
		switch (respond) {
			case RESPONSE_SUCCESS:
				Log.i(TAG, "write the data success.");
				int datalength = trans.getFrameDataLen();

				// Success also needs exactly two reply data bytes, and all of them copied.
				if (datalength == 2) {
					if (trans.getFrameData(frame_id, 0, 2) == 2)
						return 0;
				} else {
					Log.e(TAG, "Got Frame data length failed.");
				}
				Log.e(TAG, "unknown error: respond = " + respond);
				return -4;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				Log.e(TAG, "the format of data is error" + respond);
				return -3;
			default:
				Log.e(TAG, "unknown error: respond = " + respond);
				return -4;
		}
	}

	/**
	 * total goes out as two BCD bytes; the return codes match OTADownload.
	 */
	public int OTADownloadEnd(int total) {
		String TAG = "ArqTextOpt.OTADownloadEnd";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		trans.appendParameterDec2Bcd(total, 2);
		if (sendRecvMessage(CMD_TYPE_TEXT, CMD_OTA_DOWNLOAD_FINISH, trans) < 0) {
			Log.e(TAG, "IO Error !");
			return -1;
		}
		Log.i(TAG, "send a frame success");

		short respond = trans.getFrameRespond();
		switch (respond) {
			case RESPONSE_SUCCESS:
				Log.i(TAG, "request OTA download success.");
				return 0;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				Log.e(TAG, "the format of data is error: " + respond);
				return -2;
			default:
				Log.e(TAG, "unknown error: respond = " + respond);
				return -3;
		}
	}
}
