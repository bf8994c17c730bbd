/*
 * Client-side calls for the key-management command group of a device reached through the inherited
 * sendRecvMessage. Each public method builds its own ArqSimpleTransceiver, sets its timeout,
 * appends byte parameters in a fixed order, and sends them under CMD_TYPE_KEYREL with its own
 * sub-command. It then maps the two-byte frame response to a small negative status. Most methods
 * first return any nonzero result of check83TypeRespond before reading the frame response;
 * clearAllKeyGroups, keyInjection and crlInjection skip that step. No state is shared between
 * calls, and each call's transceiver lives only for that call.
 */
package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

public class ArqKeyRel extends ArqServerFunction {

	//Commands
	private static final byte CMD_TYPE_KEYREL = (byte) 0x0A;
	private static final byte CMD_CLEAR_ALL_KEYGRPS = (byte) 0x01;
	private static final byte CMD_CLEAR_SPE_KEYGRP = (byte) 0x02;
	private static final byte CMD_IMPORT_MAIN_KEYGRP = (byte) 0x03;
	private static final byte CMD_IMPORT_WORK_KEYGRP = (byte) 0x04;
	private static final byte CMD_SET_CURRENT_KEYGRP = (byte) 0x05;
	private static final byte CMD_GET_CURRENT_KEYGRP = (byte) 0x06;
	private static final byte CMD_GET_KEYGRP_STATUS = (byte) 0x07;
	private static final byte CMD_GET_KEY_INJECTION = (byte) 0x08;
	private static final byte CMD_GET_CRL_INJECTION = (byte) 0x09;
	private static final byte CMD_IMPORT_DUKPT_KEYGRP = (byte) 0x0A;
	private static final byte CMD_GET_KSN = (byte) 0x0B;
	
	/**
	 * Frame response codes from the device. Each method maps the ones it knows onto its own return
	 * values, so one code can give different numbers: KEYREL_INVALID_KEY_TYPE is -2 in
	 * clearSpeKeyGroup but -3 in importMainKeyGroup.
	 */
	private static final short KEYREL_SUCCESS = 0;
	private static final short KEYREL_INVALID_KEY_TYPE = (short) 0x0A01;
	private static final short KEYREL_INVALID_KEY_GRPID = (short) 0x0A02;
	private static final short KEYREL_INVALID_WKEY_TYPE = (short) 0x0A03;
	private static final short KEYREL_INVALID_KEY_LENGTH = (short) 0x0A04;
	private static final short KEYREL_INVALID_KEY_INJECTION = (short) 0x0A05;
	private static final short KEYREL_INVALID_CRL_INJECTION = (short) 0x0A06;
	

	private static final short Current_KeyGroup_NotSet = (short) 0x0A08;
	private static final short Key_Not_Exist = (short) 0x0A07;

	public ArqKeyRel(Context context, ArqService service) {
		super(context, service);
	}
	
	

	/**
	 * 功能：清除所有密钥。
	 * @return 0 表示清除成功，-1表示通信错误， -2表示清除所有密钥组失败
	 */
	public int clearAllKeyGroups() {
		String TAG = "ArqKeyRel.clearAllKeyGroups";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		// Uses the transceiver's default timeout; only keyInjection and crlInjection pass an
		// explicit value.
		trans.setArqTimeOut();
		
		// A negative result means no usable reply, so the response code is never read in that
		// case.
		if (sendRecvMessage(CMD_TYPE_KEYREL, CMD_CLEAR_ALL_KEYGRPS, trans) < 0 ) {
			
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
		short respond = trans.getFrameRespond();
		
		// Any nonzero response, including the known KEYREL codes, becomes -2 here.
		if (respond == 0) {
			
			Log.i(TAG, "clear all key group success.");
		} else {
			
			Log.e(TAG, "unknown error: respond = " + respond);
			return -2;
		}

		return 0;
	}
	
	
	/**
	 * 功能：清除指定的密钥组。
	 * @param keytype 表示要清除的密钥类型
	 * @param groupid 表示要清除的密钥组号
	 * @return 0 表示清除成功，-1表示通信错误， -2表示无效的密钥类型， -3表示无效的密钥组号, -4 表示清除指定密钥组失败
	 */
	public int clearSpeKeyGroup(int keytype, int groupid) {
		
		String TAG = "ArqKeyRel.clearSpeKeyGroup";
		
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		trans.setArqTimeOut();
		
		// Both ints are cast to one byte each, so only their low 8 bits are sent (256 goes out as
		// 0); keytype must come before groupid.
		trans.appendParameter((byte)keytype);
		trans.appendParameter((byte)groupid);
		
		if (sendRecvMessage(CMD_TYPE_KEYREL, CMD_CLEAR_SPE_KEYGRP, trans) < 0 ) {
			
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
		// A nonzero result from check83TypeRespond is returned unchanged, so callers can see
		// values outside the documented -1 to -4.
		int ret = trans.check83TypeRespond(); 
		if (ret != 0) return ret;
		
		short respond = trans.getFrameRespond(); 
		if (respond == 0) {
			
			Log.i(TAG, "clear specified key group success.");
		} else if (respond == KEYREL_INVALID_KEY_TYPE) {
			
			Log.e(TAG, "invalid key type.");
			return -2;
		} else if (respond == KEYREL_INVALID_KEY_GRPID) {
			
			Log.e(TAG, "invalid key group id.");
			return -3;
		} else {
			
			Log.e(TAG, "unknown error: respond = " + respond);
			return -4;
		}

		return 0;
	}

	/**
	 * 功能：设置主密钥组
	 * @param keytype 密钥类型
	 * @param groupid 密钥组号
	 * @param keybuf 主密钥(明文或密文)
	 * @param keylen 主密钥长度 (8或16)
	 * @param verbuf KCV
	 * @param verlen KCV的长度
	 * @param valbuf 密钥验证数据
	 * @return 0 表示成功，-1表示通信错误，-2表示参数错误，-3表示无效的密钥类型，-4表示无效的密钥组号，-5表示无效的密钥长度，-6表示其他错误
	 */
	public int importMainKeyGroup(int keytype, int groupid, byte[] keybuf,
						int keylen, byte[] verbuf, int verlen, byte[] valbuf) {
		
		String TAG = "ArqKeyRel.importMainKeyGroup";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		// Key length is checked before any buffer: only 8 or 16 passes, so keylen 24 returns -2
		// without looking at keybuf.
		if (keylen != 8 && keylen != 16){
			
			Log.e(TAG, "bad args: keylen = " + keylen);
			return -2;
		}
		
		// keybuf may be longer than keylen; only its first keylen bytes are sent.
		if (keybuf == null || keybuf.length < keylen) {
			
			if (keybuf == null) {
				
				Log.e(TAG, "Bad args: keybuf == null.");
			} else {
				
				Log.e(TAG, "bad args: keylen = " + keylen 
						+ "; keybuf.length = " + keybuf.length);
			}
			return -2;
		}
		
		// verbuf is optional, but when given it must hold at least verlen bytes.
		if (verbuf != null && verbuf.length < verlen) {
			
			Log.e(TAG, "bad args: verlen = " + verlen 
					+ "; verbuf.length = " + verbuf.length);
			return -2;
		}
		
		// valbuf, when present, must have at least four bytes because exactly four are appended
		// after the KCV.
		if (valbuf != null && valbuf.length < 4) {
			
			Log.e(TAG, "Bad args: valbuf.length = " + valbuf.length);
			return -2;
		}

		// Validation data is required only when a KCV will really be sent (verbuf non-null and
		// verlen positive), the same condition used when the frame is built below.
		if (valbuf == null && verbuf != null && verlen > 0) {
			
			Log.e(TAG, "Bad args: valbuf == null.");
			return -2;
		}

		// Frame order is keytype, groupid, keylen, key bytes, then either verlen, KCV bytes and
		// four validation bytes, or a single zero byte for no KCV. An 8-byte key with a 3-byte KCV
		// gives 1+1+1+8+1+3+4 = 19 parameter bytes.
		trans.setArqTimeOut();
		
		trans.appendParameter((byte)keytype);
		trans.appendParameter((byte)groupid);
		trans.appendParameter((byte)keylen);
		trans.appendParameter(keybuf, keylen);
		if (verbuf != null && verlen > 0) {
			
			trans.appendParameter((byte)verlen);
			trans.appendParameter(verbuf, verlen);
			trans.appendParameter(valbuf, 4);
		} else {
			
			trans.appendParameter((byte)0);
		}

		if (sendRecvMessage(CMD_TYPE_KEYREL, CMD_IMPORT_MAIN_KEYGRP, trans) < 0 ) {
			
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
		int ret = trans.check83TypeRespond(); 
		if (ret != 0) return ret;
		
		short respond = trans.getFrameRespond(); 
		if (respond == KEYREL_SUCCESS) {
			
			Log.i(TAG, "import main key group success.");
		} else if (respond == KEYREL_INVALID_KEY_TYPE) {
			
			Log.e(TAG, "invalid key type.");
			return -3;
		} else if (respond == KEYREL_INVALID_KEY_GRPID) {
			
			Log.e(TAG, "invalid key group id.");
			return -4;
		} else if (respond == KEYREL_INVALID_KEY_LENGTH) {
			
			Log.e(TAG, "invalid key length.");
			return -5;
		} else {
			
			// Unknown codes are logged in hex here, while the other methods log them in decimal.
			Log.e(TAG, String.format("unknown error: respond = %04x", respond));
			return -6;
		}

		return 0;
	}

	/**
	 * 功能：设置工作密钥组
	 * @param keytype 密钥类型
	 * @param groupid 密钥组号
	 * @param iwktype 工作密钥类型
	 * @param keybuf 密钥(明文或密文)
	 * @param keylen 密钥长度 (8或16)
	 * @param verbuf KCV
	 * @param verlen KCV的长度
	 * @param valbuf 密钥验证数据
	 * @return 0 表示成功，-1表示通信错误，-2表示参数错误，-3表示无效的密钥类型，-4表示无效的密钥组号，-5表示无效的工作密钥类型，-6表示无效的密钥长度，-7表示其他错误
	 */
	public int importWorkKeyGroup(int keytype, int groupid, int iwktype, byte[] keybuf,
						int keylen, byte[] verbuf, int verlen, byte[] valbuf) {
		
		String TAG = "ArqKeyRel.importWorkKeyGroup";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		if (keylen != 8 && keylen != 16){
			
			Log.e(TAG, "bad args: keyLen = " + keylen);
			return -2;
		}
		
		if (keybuf == null || keybuf.length < keylen) {
			
			if (keybuf == null) {
				Log.e(TAG, "Bad args: keybuf == null");
			} else {
				Log.e(TAG, "bad args: keyLen = " + keylen 
						+ "; keybuf.length = " + keybuf.length);
			}
			return -2;
		}
		
		if (verbuf != null && verbuf.length < verlen) {
			
			Log.e(TAG, "bad args: verlen = " + verlen 
					+ "; verbuf.length = " + verbuf.length);
			return -2;
		}
		
		if (valbuf != null && valbuf.length < 4) {
			
			Log.e(TAG, "Bad args: valbuf.length = " + valbuf.length);
			return -2;
		}

		if (valbuf == null && verbuf != null && verlen > 0) {
			
			Log.e(TAG, "Bad args: valbuf == null.");
			return -2;
		}

		trans.setArqTimeOut();
		
		// Same layout as importMainKeyGroup plus the iwktype byte after groupid; a 16-byte key
		// without KCV gives 1+1+1+1+16+1 = 21 parameter bytes.
		trans.appendParameter((byte)keytype);
		trans.appendParameter((byte)groupid);
		trans.appendParameter((byte)iwktype);
		trans.appendParameter((byte)keylen);
		trans.appendParameter(keybuf, keylen);
		if (verbuf != null && verlen > 0) {
			
			trans.appendParameter((byte)verlen);
			trans.appendParameter(verbuf, verlen);
			trans.appendParameter(valbuf, 4);
		} else {
			
			trans.appendParameter((byte)0);
		}

		if (sendRecvMessage(CMD_TYPE_KEYREL, CMD_IMPORT_WORK_KEYGRP, trans) < 0 ) {
			
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
		int ret = trans.check83TypeRespond(); 
		if (ret != 0) return ret;
		
		// KEYREL_INVALID_WKEY_TYPE is tested before key length, which moves invalid key length to
		// -6 and unknown codes to -7, one lower than in importMainKeyGroup.
		short respond = trans.getFrameRespond(); 
		if (respond == KEYREL_SUCCESS) {
			
			Log.i(TAG, "import WORK key group success.");
		} else if (respond == KEYREL_INVALID_KEY_TYPE) {
			
			Log.e(TAG, "invalid key type.");
			return -3;
		} else if (respond == KEYREL_INVALID_KEY_GRPID) {
			
			Log.e(TAG, "invalid key group id.");
			return -4;
		} else if (respond == KEYREL_INVALID_WKEY_TYPE) {
			
			Log.e(TAG, "invalid Work key type.");
			return -5;
		} else if (respond == KEYREL_INVALID_KEY_LENGTH) {
			
			Log.e(TAG, "invalid key length.");
			return -6;
		} else {
			
			Log.e(TAG, "unknown error: respond = " + respond);
			return -7;
		}
		
		return 0;
	}

	/**
	 * 功能：设置当前密钥组
	 * @param keytype 密钥类型
	 * @param groupid 密钥组号
	 * @return 0 表示设置成功，-1表示通信错误， -2表示无效的密钥类型, -3表示无效的密钥组号，-4表示其他错误
	 */
	public int setCurKeyGroup(int keytype, int groupid) {
		
		String TAG = "ArqKeyRel.setCurKeyGroup";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		// No local checks on keytype or groupid; any value is cast to a byte and left to the
		// device to accept or reject.
		trans.setArqTimeOut();
		
		trans.appendParameter((byte)keytype);
		trans.appendParameter((byte)groupid);

		if (sendRecvMessage(CMD_TYPE_KEYREL, CMD_SET_CURRENT_KEYGRP, trans) < 0 ) {
			
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
		int ret = trans.check83TypeRespond(); 
		if (ret != 0) return ret;
		
		short respond = trans.getFrameRespond();
		
		if (respond == 0) {
			
			Log.i(TAG, "set current key group success.");
		} else if (respond == KEYREL_INVALID_KEY_TYPE) {
			
			Log.e(TAG, "invalid key type.");
			return -2;
		} else if (respond == KEYREL_INVALID_KEY_GRPID) {
			
			Log.e(TAG, "invalid key group id.");
			return -3;
		} else {
			
			Log.e(TAG, "unknown error: respond = " + respond);
			return -4;
		}
		
		return 0;
	}
	
	/**
	 * 功能：获取当前密钥组
	 * @param retbuf 保存当前的密钥类型和密钥组号 (至少2字节)
	 * @return 0表示成功，-1表示通信错误，-2表示参数错误无效，-3表示其他错误
	 */
	public int getCurKeyGroup(byte[] retbuf) {
		
		String TAG = "ArqKeyRel.getCurKeyGroup";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		// retbuf needs two bytes because a successful reply copies two data bytes into its start.
		if (retbuf == null || retbuf.length < 2) {
			
			if (retbuf == null) {
				
				Log.e(TAG, "Bad args: retbuf == null.");
			} else {
				
				Log.e(TAG, "Bad args: retbuf.length = " + retbuf.length
						+ " < 2");
			}
			return -2;
		}		
		
		trans.setArqTimeOut();

		if (sendRecvMessage(CMD_TYPE_KEYREL, CMD_GET_CURRENT_KEYGRP, trans) < 0 ) {
			
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
		int ret = trans.check83TypeRespond(); 
		if (ret != 0) return ret;
		
		short respond = trans.getFrameRespond();
		
		// Success needs response 0, exactly 2 data bytes and a full 2-byte copy. Anything else,
		// even a 0 response with the wrong length, ends at -3.
		if (respond == 0) {
			
			if (trans.getFrameDataLen() == 2) {
				
				ret = trans.getFrameData(retbuf, 0, 2);
				if (ret == 2) return 0;
			} else {
				
				Log.e(TAG, "Got Frame data length failed.");
			}			
		}
		
		Log.e(TAG, "unknown error: respond = " + respond + "; ret = " + ret);
		return -3;
	}

	/**
	 * 功能：取得指定密钥组的状态
	 * @param keytype 密钥类型
	 * @param groupid 密钥组号
	 * @param stabuf 保存返回的状态值 (1: 密钥组存在，0：密钥组不存在)
	 * @return 0 表示取得成功，-1表示通信错误，-2表示参数错误无效
	 */
	public int getKeyGroupStatus(int keytype, int groupid, byte[] stabuf) {
		
		String TAG = "ArqKeyRel.getKeyGroupStatus";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		// Only null is rejected here; the length of stabuf is not checked before the one-byte
		// copy.
		if (stabuf == null) {
			
			Log.e(TAG, "Bad args: stabuf == null.");
			return -2;
		}
		
		trans.setArqTimeOut();
		
		trans.appendParameter((byte)keytype);
		trans.appendParameter((byte)groupid);

		if (sendRecvMessage(CMD_TYPE_KEYREL, CMD_GET_KEYGRP_STATUS, trans) < 0 ) {
			
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
		int ret = trans.check83TypeRespond(); 
		if (ret != 0) return ret;
		
		short respond = trans.getFrameRespond(); 
		// On response 0 the single status byte is copied to stabuf[0]. A 0 response with a data
		// length other than 1, or a short copy, falls through to the checks below and returns -5,
		// since respond is still 0.
		if (respond == 0) {
			
			if (trans.getFrameDataLen() == 1) {
				
				ret = trans.getFrameData(stabuf, 0, 1);
				if (ret == 1) return 0; 
			} else {
				
				Log.e(TAG, "Got frame data length = " + ret
						+ "!= 1");
			}
		}
		
		if (respond == KEYREL_INVALID_KEY_TYPE) {
			
			Log.e(TAG, "invalid key type.");
			return -3;
		} else if (respond == KEYREL_INVALID_KEY_GRPID) {
			
			Log.e(TAG, "invalid key group id.");
			return -4;
		} else {
			
			Log.e(TAG, "unknown error: respond = " + respond
						+ "; ret = " + ret);
			return -5;
		}
	}
	
	public int keyInjection() {
		
		String TAG = "ArqKeyRel.keyInjection";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		// Passes 90000 to setArqTimeOut, unlike the default used by the other methods.
		trans.setArqTimeOut(90000);
		
		if (sendRecvMessage(CMD_TYPE_KEYREL, CMD_GET_KEY_INJECTION, trans) < 0 ) {
			
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
		short respond = trans.getFrameRespond();
		
		if (respond == 0) {
			
			Log.i(TAG, "clear all key group success.");
			
			// On success four reply data bytes go through ArqConverts.bcd2Dec and that value is
			// returned, so a successful call returns the device's number rather than 0.
			byte[] gid = new byte[4];
			trans.getFrameData(gid, 0, 4);
			
			return (int) ArqConverts.bcd2Dec(gid, 0, 4);
		} else if (respond == KEYREL_INVALID_KEY_INJECTION) {
			
			Log.e(TAG, "Key Inject Fail");
			return -2;
		} else {
			
			Log.e(TAG, "unknown error: respond = " + respond);
			return -3;
		}
		
	}
	
	/**
	 * Same exchange as keyInjection, but with CMD_GET_CRL_INJECTION and with
	 * KEYREL_INVALID_CRL_INJECTION mapped to -2.
	 */
	public int crlInjection() {
		
		String TAG = "ArqKeyRel.keyInjection";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		trans.setArqTimeOut(90000);
		
		if (sendRecvMessage(CMD_TYPE_KEYREL, CMD_GET_CRL_INJECTION, trans) < 0 ) {
			
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
		short respond = trans.getFrameRespond();
		
		if (respond == 0) {
			
			Log.i(TAG, "clear all key group success.");
			
			byte[] gid = new byte[4];
			trans.getFrameData(gid, 0, 4);
			
			return (int) ArqConverts.bcd2Dec(gid, 0, 4);
		} else if (respond == KEYREL_INVALID_CRL_INJECTION) {
			
			Log.e(TAG, "Crl Inject Fail");
			return -2;
		} else {
			
			Log.e(TAG, "unknown error: respond = " + respond);
			return -3;
		}
		
	}

	public int importDukptKeyGroup(int igroupid, String ikeybuf, 
			String ikcvData, String ikcvValue, String iksnBuff, 
			String iksnCheckData, String iksnCheckValue) {
		
		String TAG = "ArqKeyRel.importDukptKeyGroup";
		Log.i(TAG, "enter into importDukptKeyGroup");
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		// The key arrives as a hex string, so its length is counted in characters: only 16 or 32
		// pass.
		if (ikeybuf == null) { 
			Log.e(TAG, "Bad args: keybuf == null");
			return -2;
		} else {
			if (ikeybuf.length() != 16 && ikeybuf.length() != 32){ 
				Log.e(TAG, "bad args: keyLen = " + ikeybuf.length());
				return -2;
			}
		}
		
		if (iksnBuff == null) {
			Log.e(TAG, "Bad args: ksn == null");
			return -2;
		} 
		Log.i(TAG, "111111111");
		trans.setArqTimeOut();
		// Frame order is groupid, then key length and key bytes, then an optional KCV block
		// (length, data, four check bytes) or a zero byte, then KSN length and bytes, then the
		// same optional block for the KSN.
		trans.appendParameter((byte) igroupid);
		
		byte[] p;
		p = ArqConverts.hexStr2HexByte(ikeybuf);
		trans.appendParameter((byte) p.length);
		trans.appendParameter(p, p.length);
			
		// The KCV block is sent whenever ikcvData is non-null. The converted check value must then
		// have at least four bytes, and only its first four are appended.
		if (ikcvData != null) {
			p = ArqConverts.hexStr2HexByte(ikcvData);
			trans.appendParameter((byte) p.length);
			trans.appendParameter(p, p.length);
			// These checks run after parameters are already appended. Returning -2 here just drops
			// the local transceiver, since nothing has been sent yet.
			if (ikcvValue == null) {
				Log.e(TAG, "Bad args: checkValue == null");
				return -2;
			} else {
				p = ArqConverts.hexStr2HexByte(ikcvValue);
				if (p.length < 4) {
					Log.e(TAG, "Bad args: checkValue.length < 4");
					return -2;
				}else{
					trans.appendParameter(p, 4);
				}
			}
		} else {
			trans.appendParameter((byte) 0);
		}
		
		Log.i(TAG, "222222");
		p = ArqConverts.hexStr2HexByte(iksnBuff);
		trans.appendParameter((byte) p.length);
		trans.appendParameter(p, p.length);
		if (iksnCheckData != null) {
			p = ArqConverts.hexStr2HexByte(iksnCheckData);
			trans.appendParameter((byte) p.length);
			trans.appendParameter(p, p.length);
			if (iksnCheckValue == null) {
				Log.e(TAG, "Bad args: checkValue == null");
				return -2;
			} else {
				p = ArqConverts.hexStr2HexByte(iksnCheckValue);
				if (p.length < 4) {
					Log.e(TAG, "Bad args: checkValue.length < 4");
					return -2;
				}else{
					trans.appendParameter(p, 4);
				}
			}
		} else {
			trans.appendParameter((byte) 0);
		}

		Log.i(TAG, "33333");
		if (sendRecvMessage(CMD_TYPE_KEYREL, CMD_IMPORT_DUKPT_KEYGRP, trans) < 0 ) {
			
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
		int ret = trans.check83TypeRespond(); 
		if (ret != 0) return ret;
		
		// Response mapping matches importWorkKeyGroup, so a given code gives the same return value
		// in both.
		short respond = trans.getFrameRespond(); 
		if (respond == KEYREL_SUCCESS) {
			
			Log.i(TAG, "import WORK key group success.");
		} else if (respond == KEYREL_INVALID_KEY_TYPE) {
			
			Log.e(TAG, "invalid key type.");
			return -3;
		} else if (respond == KEYREL_INVALID_KEY_GRPID) {
			
			Log.e(TAG, "invalid key group id.");
			return -4;
		} else if (respond == KEYREL_INVALID_WKEY_TYPE) {
			
			Log.e(TAG, "invalid Work key type.");
			return -5;
		} else if (respond == KEYREL_INVALID_KEY_LENGTH) {
			
			Log.e(TAG, "invalid key length.");
			return -6;
		} else {
			
			Log.e(TAG, "unknown error: respond = " + respond);
			return -7;
		}
		
		return 0;
	}

	public int getCurrKsn(byte[] retbuf) {
		
		String TAG = "ArqKeyRel.getCurKeyGroup";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		// A one-byte retbuf is enough to pass this check.
		if (retbuf == null || retbuf.length < 1) {
			
			if (retbuf == null) {
				
				Log.e(TAG, "Bad args: retbuf == null.");
			} else {
				
				Log.e(TAG, "Bad args: retbuf.length = " + retbuf.length
						+ " < 1");
			}
			return -2;
		}		
		
		trans.setArqTimeOut();

		if (sendRecvMessage(CMD_TYPE_KEYREL, CMD_GET_KSN, trans) < 0 ) {
			
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
		int ret = trans.check83TypeRespond(); 
		if (ret != 0) return ret;
		
		short respond = trans.getFrameRespond();
		
		if (respond == 0) {
			// Calls getFrameData with offset 1 and count len - 1 and returns that count instead of
			// 0 on success, so a data length of 11 returns 10.
			int len = trans.getFrameDataLen();
			ret = trans.getFrameData(retbuf, 1, len - 1);
			if (ret == len - 1) return ret;
			Log.e(TAG, "Got Frame data length failed.");
		}
		
		Log.e(TAG, "unknown error: respond = " + respond + "; ret = " + ret);
		return -3;
	}
	
}
