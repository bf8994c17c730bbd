/*
 * Issues virtual keyboard commands under command type 0xE4, each through a fresh
 * ArqSimpleTransceiver passed to the inherited sendRecvMessage. Each method appends its
 * parameters, applies the default timeout, sends, and returns -1 when the send result is negative.
 * The methods that read the reply then check its response code and parse fields from the
 * transceiver's data area. They return 0 on success and a negative code otherwise.
 */
package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

public class ArqVirtualKeyboard extends ArqServerFunction {
	private final static byte CMD_TYPE_VK = (byte) 0xE4;

	private final static byte CMD_VK_RADOM_LAYOUT = 0x01;
	private final static byte CMD_VK_REQUET_KEY_BITMAP = 0x02;
	private final static byte CMD_VK_REQUET_PIN_CIPHERTEX = 0x03;
	
    /**
     * Compared against getFrameRespond; the two error codes become negative shorts through the
     * cast, which matches how getFrameRespond builds its value.
     */
    private final static short ERR_VK_SUCCESS = 0x0000;
    private final static short ERR_ID_ERR = (short) 0xe401;
    private final static short ERR_INDEX_ERR = (short) 0xe402;
	
	
	public ArqVirtualKeyboard(Context ctx, ArqService arqService) {
		super(ctx, arqService);
	}
	/**
	 * Sends command 0x01 with no parameters and checks only the send result; the reply is not
	 * read, so the result is 0 or -1.
	 */
	public int vkRandomLayout() {
		final String TAG = "ArqVirtualKeyboard.vkRandomLayout";
		int result = 0;

		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		trans.setArqTimeOut();

		int ret = sendRecvMessage(CMD_TYPE_VK, CMD_VK_RADOM_LAYOUT, trans);
		if(ret < 0) {
			Log.e(TAG, "IO Error! ret = " + ret);
			return -1;
		}
		
		return result;
	}
	
	/**
	 * The request is one byte each for id and index, keeping only their low 8 bits. Returns -2 for
	 * a null arg, -1 on IO failure, -3 or -4 for the id or index error code, and -5 for any other
	 * nonzero code.
	 */
	public int vkRequestKeyBitmap(int id, int index, RequestKeyBitmapData arg) {
		final String TAG = "ArqVirtualKeyboard.vkRequestKeyBitmap";
		int result = 0;
		
		if(arg == null) {
        	result = -2;
        	return result;
		}
		
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		trans.setArqTimeOut();
		
		trans.appendParameter((byte) id);
		trans.appendParameter((byte) index);
		
		int ret = sendRecvMessage(CMD_TYPE_VK, CMD_VK_REQUET_KEY_BITMAP, trans);
		
    	if(ret < 0) {
    		Log.e(TAG, "IO Error! ret = " + ret);
        	result = -1;
        	return result;
    	}

    	short respond = trans.getFrameRespond();
    	
    	if(respond != ERR_VK_SUCCESS) {
    		if(respond == ERR_ID_ERR) {
            	result = -3;
    		} else if(respond == ERR_INDEX_ERR) {
            	result = -4;
    		} else {
        		Log.e(TAG, "unknown error: respond = " +  respond);
            	result = -5;
    		}
        	return result;
    	}

    	// Data is read in order as id, count and index at one byte each, then a two-byte length,
    	// then the bitmap; offset tracks the position, so the bitmap starts at data offset 5.
    	int offset = 0;
    	int len = 2;
    	byte[] tmp = new byte[len];
    	
    	trans.getFrameData(tmp, offset, 1);
    	offset += 1;
    	arg.setId(tmp[0]);

    	trans.getFrameData(tmp, offset, 1);
    	offset += 1;
    	arg.setCount(tmp[0]);

    	trans.getFrameData(tmp, offset, 1);
    	offset += 1;
    	arg.setIndex(tmp[0]);

    	// bitmap length, BCD encoded
    	trans.getFrameData(tmp, offset, 2);
    	offset += 2;
    	len = (int) ArqConverts.bcd2Dec(tmp, 2);
    	
    	// Sized from the decoded BCD field, so a field decoding to 64 gives a 64-byte bitmap.
    	byte[] outstream = new byte[len];
    	trans.getFrameData(outstream, offset, len);
    	arg.setOutStream(outstream, 0, len);
		
		return result;
	}

	/**
	 * The request is the keytable length in characters as one byte, the keytable as GB2312 bytes,
	 * and the keyid byte. Then come the account length and account bytes, or a single zero byte
	 * when accountId is null. outBuf must hold at least 8 bytes, otherwise the result is -2.
	 */
	public int getPin(String keytable, int keyid, String accountId, byte[] outBuf) {
		int result = 0;
		final String TAG = "ArqVirtualKeyboard.vkRequestKeyBitmap";
		
		if(keytable == null || outBuf == null || outBuf.length < 8) {
			result = -2;
			return result;
		}
		
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		trans.setArqTimeOut();
		
		trans.appendParameter((byte) keytable.length());
		trans.appendParameter(keytable);
		trans.appendParameter((byte) keyid);
		
		if(accountId != null) {
			trans.appendParameter((byte) accountId.length());
			trans.appendParameter(accountId);
		} else {
			trans.appendParameter((byte) 0);
		}
		
		int ret = sendRecvMessage(CMD_TYPE_VK, CMD_VK_REQUET_PIN_CIPHERTEX, trans);
		
    	if(ret < 0) {
    		Log.e(TAG, "IO Error! ret = " + ret);
        	result = -1;
        	return result;
    	}

    	// The 0x83 check runs before the response code, so a reply with 0x83 in byte 4 returns
    	// -(3000 + byte 5) instead of -3.
    	ret = trans.check83TypeRespond();
    	if(ret != 0) {
    	    // some error occur
    		result = ret;
    		return result;
    		
    	}

    	short respond = trans.getFrameRespond();
    	
    	if(respond != ERR_VK_SUCCESS) {
		
    		Log.e(TAG, "unknown error: respond = " +  respond);
        	result = -3;
        	return result;
    	}

    	// Copies the first 8 data bytes into outBuf.
    	trans.getFrameData(outBuf, 0, 8);
		
		return result;
	}
	
	/**
	 * Same exchange as the String variant, except that the optional field is the raw secret bytes,
	 * prefixed by their count cast to one byte.
	 */
	public int getPin(String keytable, int keyid, byte[] secret, byte[] outBuf) {
		int result = 0;
		final String TAG = "ArqVirtualKeyboard.vkRequestKeyBitmap";
		
		if(keytable == null || outBuf == null || outBuf.length < 8) {
			result = -2;
			return result;
		}
		
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		trans.setArqTimeOut();
		
		trans.appendParameter((byte) keytable.length());
		trans.appendParameter(keytable);
		trans.appendParameter((byte) keyid);
		
		if(secret != null) {
			trans.appendParameter((byte) secret.length);
			trans.appendParameter(secret, secret.length);
		} else {
			trans.appendParameter((byte) 0);
		}
		
		int ret = sendRecvMessage(CMD_TYPE_VK, CMD_VK_REQUET_PIN_CIPHERTEX, trans);
		
    	if(ret < 0) {
    		Log.e(TAG, "IO Error! ret = " + ret);
        	result = -1;
        	return result;
    	}

    	// Error mapping matches the String variant: -(3000 + code) for 0x83 replies and -3 for any
    	// other nonzero response code.
    	ret = trans.check83TypeRespond();
    	if(ret != 0) {
    	    // some error occur
    		result = ret;
    		return result;
    		
    	}

    	short respond = trans.getFrameRespond();
    	
    	if(respond != ERR_VK_SUCCESS) {
		
    		Log.e(TAG, "unknown error: respond = " +  respond);
        	result = -3;
        	return result;
    	}

    	trans.getFrameData(outBuf, 0, 8);
		
		return result;
		
	}
	
}
