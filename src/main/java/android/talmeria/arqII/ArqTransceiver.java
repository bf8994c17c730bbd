/*
 * Accumulates command parameters in the inherited byte stream and reads fields back from a
 * separate receive buffer once a reply frame is flagged as received. Subclasses supply
 * buildSendPackage, which takes a command type and a command, to build the outgoing package. The
 * reply must be placed in the array returned by getTransceiverBuffer, and setReceiveFlag(true)
 * must be set, before the getters report anything. The getters read the reply as a two-byte BCD
 * length at index 2, a big-endian response code at indexes 4 and 5, and data from index 6. While
 * the flag is false, each getter returns a fallback value of 0 or -1.
 */
package android.talmeria.arqII;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public abstract class ArqTransceiver extends ByteArrayOutputStream{
	public abstract byte[] buildSendPackage(byte cmdType, byte cmd);
	
    private final static String TAG = "ArqTransceiver";
    
    private final static int BUFFER_LEN_DEFAULT = 1028;
    /**
     * Receive buffer, separate from the send bytes held by the stream; it is handed out by
     * reference through getTransceiverBuffer and is never cleared here.
     */
    private byte[] arqbuf = new byte[BUFFER_LEN_DEFAULT];
    
    private boolean mRetFrameReceived = false;
	/**
	 * Reply timeout in milliseconds, 3000 by default.
	 */
	private int mTimeOut = 3000;
	
	
	public ArqTransceiver() {
		super();
		
	}

	public ArqTransceiver(int size) {
		super(size);
		
	}
	
	
    public void appendParameter(byte val) {
    	write(val);
    }
    
	/**
	 * Writes little-endian, so 0x1234 goes out as 0x34 then 0x12.
	 */
	public void appendParameter(short val) {
		byte buf[] = new byte[2];
		buf[0] = (byte) (val & 0x000000FF); 
		buf[1] = (byte) ((val >> 8) & 0x000000FF); 
		write(buf, 0, 2);
	}
    
	/**
	 * Four bytes, least significant first, e.g. 0x01020304 goes out as 04 03 02 01.
	 */
	public void appendParameter(int val) {
		byte buf[] = new byte[4];
		buf[0] = (byte) (val & 0x000000FF); 
		buf[1] = (byte) ((val >> 8) & 0x000000FF); 
		buf[2] = (byte) ((val >> 16) & 0x000000FF); 
		buf[3] = (byte) ((val >> 24) & 0x000000FF); 
		write(buf, 0, 4);
	}
	
	/**
	 * Writes exactly len bytes, as filled by ArqConverts.dec2Bcd.
	 */
	public void appendParameterDec2Bcd(int val, int len) {
		byte[] bcd = new byte[len];
		
		ArqConverts.dec2Bcd((int)val, bcd, len);
		
		write(bcd, 0, len);
	}
    
	/**
	 * Encodes with GB2312; if that charset is unavailable it logs and appends nothing.
	 */
	public void appendParameter(String msg) {
    	byte[] tmpbuf = null;
    	
    	try {
    		tmpbuf = msg.getBytes("GB2312");
    	} catch (UnsupportedEncodingException e) {
    		Log.e(TAG, "Unsupported character set");
    	}
    	
    	if(tmpbuf != null) {
    		write(tmpbuf, 0, tmpbuf.length);
    	}
    }

	public void appendParameter(String msg, String mode) {
    	byte[] tmpbuf = null;
    	
    	try {
    		tmpbuf = msg.getBytes(mode);
    	} catch (UnsupportedEncodingException e) {
    		Log.e(TAG, "Unsupported character set");
    	}
    	
    	if(tmpbuf != null) {
    		write(tmpbuf, 0, tmpbuf.length);
    	}
    }
    
    /**
     * Appends the first len bytes; when msg is shorter than len it logs and writes nothing instead
     * of throwing.
     */
    public void appendParameter(byte[] msg, int len) {
    	if(msg.length < len) {
    		Log.e(TAG, "out of array boundary!");
    	} else {
    		write(msg, 0, len);
    	}
    }
	
    /**
     * Negative values are ignored and the previous timeout is kept.
     */
    public void setArqTimeOut(int ms) {
    	if(ms >= 0) {
    		mTimeOut = ms;
    	}
    }
    
    public void setArqTimeOut() {
    	mTimeOut = 3000;
    }
    
    public int getArqTimeOut() {
    	return mTimeOut;
    }
    
    public void setReceiveFlag(boolean flag) {
    	mRetFrameReceived = flag;
    }
    
    public boolean getReceiveFlag() {
    	return mRetFrameReceived;
    }
    
    /**
     * The BCD length field at indexes 2 and 3 counts the two response-code bytes as well, so 2 is
     * subtracted; a field decoding to 12 gives 10 data bytes.
     */
    public int getFrameDataLen() {
    	int len = 0;
    	
    	if(mRetFrameReceived) {
			byte[] bcd = new byte[2];
			
			bcd[0] = arqbuf[2];
			bcd[1] = arqbuf[3];
			
			len = (int) ArqConverts.bcd2Dec(bcd, 2) - 2;
    	}
    	
    	return len;
    }

    /**
     * Uses arqbuf[4] as the high byte and arqbuf[5] as the low byte, so 0xE4, 0x01 give
     * (short)0xE401, a negative value. The no-frame result -1 is the same value as (short)0xFFFF.
     */
    public short getFrameRespond() {
    	short respond = -1;
    	
    	if(mRetFrameReceived) {
        	respond = (short) ((short)(arqbuf[4] & 0xFF) << 8);
			respond = (short) (respond | (short)(arqbuf[5] & 0xFF));
    	}
    	
    	return respond;
    }
    
    /**
     * When byte 4 is 0x83, byte 5 maps to -(3000 + byte 5), so 0x05 gives -3005; otherwise the
     * result is 0.
     */
    public int check83TypeRespond() {
    	int respond = 0;

    	if(mRetFrameReceived && arqbuf[4] == (byte)0x83) {
			respond = -(3000 + (int)(arqbuf[5] & 0xFF));
		}
    	
    	return respond;
    }
    
    /**
     * Same scheme for 0x50 with base 5000, so 0x0A gives -5010.
     */
    public int check50TypeRespond() {
    	int respond = 0;

    	if(mRetFrameReceived && arqbuf[4] == (byte)0x50) {
			respond = -(5000 + (int)(arqbuf[5] & 0xFF));
		}
    	
    	return respond;
    }

    /**
     * Copies len bytes from data offset offset (buffer index offset+6) into msg starting at index
     * 0. Returns len on success, -2 if msg is shorter than len or offset+len passes the data
     * length, and -1 if no frame is flagged. With 5 data bytes, offset 3 and len 2 succeed, while
     * len 3 gives -2.
     */
    public int getFrameData(byte[] msg, int offset, int len) {
    	int result = len;
    	
    	if(msg.length < result) {
    		Log.e(TAG, "msg buffer not enought for data");
    		result = -2;
    	} else if(mRetFrameReceived) {
			int datalen = getFrameDataLen();
			
			if((offset+len) > datalen) {
				Log.e(TAG, "request data len is out of receive data area");
				result = -2;
			} else {
				System.arraycopy(arqbuf, offset+6, msg, 0, len);
			}
    	} else
    		result = -1;
    	
    	return result;
    }
    
	public byte[] getTransceiverBuffer(){
		return arqbuf;
	}
	
    
}
