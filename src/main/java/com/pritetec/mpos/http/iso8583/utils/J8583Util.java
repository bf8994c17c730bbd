/*
 * Holds static state shared by every caller (terminal identifiers, request values, the last
 * response) and helpers for one ISO 8583 exchange. getLength adds a two-byte big-endian length to
 * a message. getParseBytes sends it over a socket, reads one length-prefixed reply and strips its
 * leading bytes. parse decodes the result with the "pos" configuration.
 */
package com.pritetec.mpos.http.iso8583.utils;

import com.dranonex.ejl.utils.HostSetting;
import com.pritetec.mpos.http.iso8583.Iso8583Parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class J8583Util {
	public static String trm_sn = "A001000332065441";
	public static String trm_no;
	public static String merc_cd;	
	public static String mustFields;
	public static String optionalFields;
	public static String typeCode;
	public static String batchNo;
	public static final String db_trm_tek = "YOUR_TERMINAL_TEK_HEX";
	public static final String mac = "3939393939393939";
	public static final String track_2 = "30338013605D1510D000050100000A26E7B0D";
	public static Map<String, String> body;
	public static String aut_cd;
	public static String field62;
	public static String ctxn_dt;
	public static String cseqNo;
	public static String oldCseqNo;
	public static String newCseqNo;
	public static String ttxnAmt;
	public static byte[] unmacmessage;

	public static Map<String,Object> response = null;
	
	public static String posKey = DES.DEC_Tripedes(db_trm_tek, "00000000000000000000000000000000");
	public static String preCode;
	public static int costTime;
	public static String head = "6000010000603100311F31";
	public static String app_ver = "1.31";
	/**
	 * The first 10 hex characters of head become tpdu and the rest become header.
	 */
	public static String tpdu = head.substring(0,10);
	public static String header = head.substring(10,head.length());
	
	/**
	 * Writes the length as four hex digits and then two bytes, high byte first, so 300 gives 0x01
	 * 0x2C. Lengths above 65535 keep only the low 16 bits.
	 */
	public static byte[] getLength(byte[] args){
		int headLen = args.length;
		String headLenstr = Integer.toHexString(headLen);
		headLenstr = "0000" + headLenstr;
		headLenstr = headLenstr.substring(headLenstr.length()-4);
		byte[] bts = new byte[headLenstr.length()/2];
		int i = 0 ;
		for (int j = 0; j < bts.length ; ++j) {
			bts[j] = (byte) Integer.parseInt(headLenstr.substring(i, i + 2), 16);
			i+=2;
		}
		return ArrayUtils.addAll(bts, args);
	}
	
	public static byte[] getParseBytes(byte[] msg)throws Exception{
		// The resolved address is expected in "host:port" form.
		String[] address = HostSetting.resolveAddress("10.10.200.91", 6665).split(":");
		Socket socket = new Socket(address[0], Integer.parseInt(address[1]));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
		InputStream input = socket.getInputStream();
		OutputStream out = socket.getOutputStream();
		out.write(msg);
		out.flush();
		int l;
		byte[] bs = new byte[512];
		// Reads until the stream ends or the buffer holds the two length bytes plus the length
		// they declare.
		while((l = input.read(bs))>-1){
			byte[] temp = Arrays.copyOf(bs, l);
			bos.write(temp);
			byte[] buf = bos.toByteArray();
			if(buf.length>2 && buf.length >= 2 + (((buf[0] & 0xff) << 8) | (buf[1] & 0xff))){
				break;
			}
		}
		} finally {
			socket.close();
		}
		byte[] body = bos.toByteArray();
		if (body.length < 13) {
			throw new IOException("Incomplete response: " + body.length + " bytes");
		}
		// Drops the first 13 bytes, the two-byte length plus 11 more, and returns the rest for
		// parsing.
		byte[] d8583 = new byte[body.length-13];
		System.arraycopy(body, 13, d8583,0, d8583.length);
		return d8583;
	}
	
	public static Map<String, String> parse(byte[] bufUnCompress)
			throws Exception {
		Map<String, String> response = null;
		try {
			
			// Parses with the "pos" configuration; exceptions pass to the caller.
			response = Iso8583Parser.parse("pos", bufUnCompress, false);
		} catch (Exception e) {
			throw e;
		}
		return response;
	}

	/**
	 * Builds a six-digit string, with each digit taken from Math.random scaled to an index 0 to 9.
	 */
	public static String CreateRand(){
		char[] rdns = new char[6]; 
		String charList = "1234567890";
		for (int i =0; i < 6 ; i++){
			int rand = (int)(Math.random() * 10);
			rdns[i] = charList.charAt(rand);
		}
		return String.valueOf(rdns);
	}


	
}
