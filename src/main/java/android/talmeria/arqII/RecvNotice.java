/*
 * Holds the last received frame together with its command type and id, plus a ready flag set and
 * read through setRecvFlag and getRecvFlag.
 */
package android.talmeria.arqII;

import android.util.Log;

public class RecvNotice {
	private static final String TAG = "RecvNotice";
 
	private byte[] tmpBuf = null;
	private int dataLen;
	
	private boolean retFrameReady;
	private int cmdType;
	private int cmdId;
	
	public RecvNotice() {
		Log.e(TAG, "new RecvNotice");
	}
	
	/**
	 * Copies the input, so later changes to inBuf do not reach the stored frame.
	 */
	public int putArrayBytes(byte[] inBuf) {
		dataLen = inBuf.length;
		tmpBuf = new byte[dataLen];
		for(int i = 0; i < dataLen; i++) {
			tmpBuf[i] = inBuf[i];
		}
		return 0;
	}
	
	/**
	 * outBuf must hold at least the stored length; -2 means nothing has been stored yet.
	 */
	public int readArrayBytes(byte[] outBuf) {
		if(tmpBuf != null) {
			for(int i = 0; i < dataLen; i++) {
				outBuf[i] = tmpBuf[i];
			}
			return 0;
		}
		
		Log.e(TAG, "Bad args: outBuf == null.");
		return -2;
	}
	
	public void setTypeAndId(byte type, byte id) {
		cmdType = type & 0xFF;
		cmdId = id & 0xFF;
	}

	public int getType() {
		return cmdType;
	}
	
	public int getId() {
		return cmdId;
	}

	public void setRecvFlag(boolean rdy) {
		retFrameReady = rdy;
		Log.e(TAG, "setRecvFlag -----> " + rdy);
	}

	public boolean getRecvFlag() {
		return retFrameReady;
	}
}
