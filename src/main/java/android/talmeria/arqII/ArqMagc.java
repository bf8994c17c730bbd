/*
 * Runs a magnetic card read on the device and turns the device's answer into a status code. The
 * caller's MagcCard supplies the transceiver that carries the request parameters and, on success,
 * parses the reply from it, so the same object holds both input and result.
 */
package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

public class ArqMagc extends ArqServerFunction {

	private static final byte CMD_TYPE_MAGC = (byte) 0x03;
	private static final byte CMD_MAGC_READ = (byte) 0x01;

	private static final short MAGC_SUCCESS = (short) 0x0000;
	private static final short MAGC_FAILED = (short) 0x0301;
	private static final short MAGC_TIMEOUT = (short) 0x0302;
	private static final short MAGC_ECSQUIT = (short) 0x0303;
	private static final short MAGC_TRACK1_FAILED = (short) 0x0304;
	private static final short MAGC_TRACK2_FAILED = (short) 0x0305;
	private static final short MAGC_TRACK3_FAILED = (short) 0x0306;
	private static final short MAGC_PRESENT_ICC = (short) 0x0307;
	private static final short MAGC_PRESENT_RF = (short) 0x0308;

	public ArqMagc(Context context, ArqService service) {
		super(context, service);
	}

	/**
	 * 功能：通知系统开始刷卡，并返回刷卡结果
	 *
	 * @param magc
	 *            参数以及读取的结果
	 * @return 0表示读取成功， -1表示通信错误，-2表示参数错误,-3刷卡失败，-4超时
	 */
	public int magcRead(MagcCard magc) {

		String TAG = "magcRead";
		if (magc == null) {

			Log.e(TAG, "Bad args: magc can't be null.");
			return -2;
		}

		ArqSimpleTransceiver trans = magc.getTransceiver();

		// The exchange timeout is the card's own timeout plus 400.
		trans.setArqTimeOut(magc.getTimeout() + 400);

		if (sendRecvMessage(CMD_TYPE_MAGC, CMD_MAGC_READ, trans) < 0) {

			Log.e(TAG, "IO Error!");
			return -1;
		}

		int ret = trans.check83TypeRespond();
		if (ret != 0)
			return ret;

		short respond = trans.getFrameRespond();
		// Responses whose high byte is 0x02 return just their low byte, a non-negative value,
		// before the MAGC_ cases are checked; 0x0205 returns 5.
		if ((respond & 0xFF00) == 0x0200) {

			return (respond & 0xFF);
		}
		
		switch (respond) {
		case MAGC_SUCCESS:
			
			// On success ret is whatever analyseTransceiver returns, so a nonzero parse result is
			// logged and passed to the caller unchanged.
			ret = magc.analyseTransceiver(trans);
			if (ret != 0) {
			
				Log.e(TAG, "####### Fatal error!!! ######");
			}
			break;
		case MAGC_FAILED:
			
			Log.e(TAG, "Failed: Read magc failed.");
			ret = -3;
			break;
		case MAGC_TIMEOUT:
			
			Log.e(TAG, "TimeOut: Read magc timeout.");
			ret = -4;
			break;
		case MAGC_ECSQUIT:
			
			Log.i(TAG, "user press ESC to Quit.");
			ret = -5;
			break;
		case MAGC_TRACK1_FAILED:
			
			Log.e(TAG, "Failed: Read magc track1 failed.");
			ret = -6;
			break;
		case MAGC_TRACK2_FAILED:
			
			Log.e(TAG, "Failed: Read magc track2 failed.");
			ret = -7;
			break;
		case MAGC_TRACK3_FAILED:
			
			Log.i(TAG, "Failed: Read magc track3 failed.");
			ret = -8;
			break;
		case MAGC_PRESENT_ICC:
			
			Log.i(TAG, "check present icc");
			ret = -9;
			break;
		case MAGC_PRESENT_RF:
			
			Log.i(TAG, "check present rf!");
			ret = -10;
			break;
		// Unknown responses give -11; codes -5 to -11 lie outside the range named in the javadoc.
		default:
			
			Log.e(TAG, "###### unknown error: respond = " + respond
					+ "; ret = " + ret);
			ret = -11;
		}
		
		return ret;
	}
}
