/*
 * Fills the transceiver buffer with type, id, a two-byte BCD data length and the appended
 * parameters, the layout ArqService.packetframe expects.
 */
package android.talmeria.arqII;

import android.util.Log;

public class ArqSimpleTransceiver extends ArqTransceiver {

	private static final String TAG = "ArqSimpleTransceiver";

	@Override
	public byte[] buildSendPackage(byte cmdType, byte cmdId) {
		byte[]	sbuf    	= null;
		byte[]	bcd			= new byte[2];
		byte[]  tmpbuf		= null;
		int     dataLen		= 0;
		
		sbuf = getTransceiverBuffer();
		
		sbuf[0]	= cmdType;
		sbuf[1]	= cmdId;
		
		tmpbuf = toByteArray();
		dataLen = (tmpbuf==null) ? 0 : tmpbuf.length;
		
		// 1024 data bytes plus the 4-byte header match ArqService's 1028-byte receive buffer.
		if (dataLen > 1024) {
			Log.e(TAG, "Send Package Data Length must <= 1024; len = " + dataLen);
			return null;
		}
		
		ArqConverts.dec2Bcd(dataLen, bcd, 2);
		
		sbuf[2] = bcd[0];
		sbuf[3] = bcd[1];
		
		if (tmpbuf != null) {
			System.arraycopy(tmpbuf, 0, sbuf, 4, dataLen);
		}
		
		return sbuf;
	}

}
