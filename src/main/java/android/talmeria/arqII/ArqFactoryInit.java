/*
 * Sends factory-initialisation commands (main type 0xE6) to the ArqService server and turns the
 * server's reply word into small negative result codes. Each public call follows the same steps:
 * it builds a fresh ArqSimpleTransceiver, sets a timeout, adds any parameters, and sends with the
 * inherited sendRecvMessage. It then validates the reply frame with check83TypeRespond and, only
 * if that returns 0, reads the response word with getFrameRespond. No state is kept between calls.
 */
package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

/**
 * PED初始化工厂功能
 * 
 */
public class ArqFactoryInit extends ArqServerFunction {
	// ArqService的工厂初始化服务
	private static final byte CMD_TYPE_FACTORY_INIT = (byte) 0xE6;
	/**
	 * Sub-command that asks the server to initialise the PED.
	 */
	private static final byte CMD_PED = (byte) 0x01;
	/**
	 * Sub-command that loads the master KEK along with its check value.
	 */
	private static final byte CMD_SET_MASTER_KEK = (byte) 0x02;
	/**
	 * Reply words compared against getFrameRespond. Only INIT_SUCCESS and ERR_INVALID_PED are
	 * checked in ped. INIT_SUCCESS, ERR_ENABLE_SEC and ERR_NO_PED are checked in setMasterKek.
	 */
	private static final short INIT_SUCCESS = (short) 0;
	private static final short ERR_INVALID_PED = (short) 0xE603;
	private static final short ERR_NO_PED = (short) 0xE602;
	private static final short ERR_ENABLE_SEC = (short) 0xE601;
	
	
	public ArqFactoryInit(Context ctx, ArqService arqService) {
		super(ctx, arqService);
	}
	
	/**
	   * PED初始化

	   * @return 0:PED初始化成功；-1:通信错误；-2:无效的PED设备；-3:服务器返回未知错误；其它:应答解析错误码
	   */
	public int ped(){
		final String TAG = "PED";
		int ret = 0;
		int respond = 0;
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		// The timeout is in milliseconds, as pinInput in ArqInput passes seconds times 1000, so
		// this gives 3 seconds.
		trans.setArqTimeOut(3000);

		// 发送报文
		ret = sendRecvMessage(CMD_TYPE_FACTORY_INIT,
				CMD_PED, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;
		}

		// 解包ArqService数据，取得数据或错误码
	    ret = trans.check83TypeRespond();
	    // A nonzero check result is returned unchanged, so callers can get parse codes beyond the
	    // documented -1 to -3.
	    if(ret == 0)
	    {
	    	respond = trans.getFrameRespond();	// 获取错误码
	    	if(respond == ArqFactoryInit.INIT_SUCCESS) {
	    		ret = 0;
	    	} else if(respond == ArqFactoryInit.ERR_INVALID_PED) {
	    		ret = -2;
	    	} else {
				Log.e(TAG, "unknown error: respond = " + respond
						+ "; ret = " + ret);
				// Returns straight away, so a reply word such as ERR_NO_PED gives -3 here, unlike
				// setMasterKek.
				return -3;
			}
	    }
		
		return ret;
	}
	
	/**
	   * 设置主密钥

	   * @param key 待设置的主密钥，32byte密钥十六进制字符串
	   * @param checkVal 待设置的主密钥的KCV，至少4字节密钥十六进制字符
	   * @return 0:设置主密钥成功；-1:通信错误；-2:传入参数错误或系统硬件安全保护已打开；-3:无PED设备；-4:服务器返回未知错误；其它:应答解析错误码
	   */
	public int setMasterKek(String key, String checkVal) {
		final String TAG = "ArqIcc.iccPowerUp";
		
		int ret = 0;
		int respond = 0;
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		if (key == null || checkVal == null) {
			Log.e(TAG, "Bad args: key == null || checkVal == null");
			return -2;
		}
		
		// Hex strings hold two characters per byte: 32 characters give the 16-byte key, and at
		// least 8 characters give the 4 check bytes appended below. The length check runs only
		// after the null check, because key.length() would throw on null.
		if (key.length() != 32 || checkVal.length() < 8) {
			Log.e(TAG, "Bad args: key.length() or checkVal.length() is err");
			return -2;
		}

		// 默认守候时间
		trans.setArqTimeOut(); 
		// 填入参数数据
		trans.appendParameter(ArqConverts.hexStr2HexByte(key), 16);		// 密钥,主密钥为数据类型hex[32]，这里是32byte密钥十六进制字符串转成hex[16]
		trans.appendParameter(ArqConverts.hexStr2HexByte(checkVal), 4);		// 待设置的主密钥的KCV为数据类型hex[8]，这里是至少4字节密钥十六进制字符串转成hex[4]

		// 发送报文
		ret = sendRecvMessage(CMD_TYPE_FACTORY_INIT,
				CMD_SET_MASTER_KEK, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;
		}

		// 解包ArqService数据，取得数据或错误码
	    ret = trans.check83TypeRespond();
	    // When the check fails, ret keeps the parse code and is returned. Otherwise the reply word
	    // is mapped, for example ERR_ENABLE_SEC to -2 and ERR_NO_PED to -3.
	    if(ret == 0)
	    {
	    	respond = trans.getFrameRespond();	// 获取错误码
	    	if(respond == ArqFactoryInit.INIT_SUCCESS) {
	    		ret = 0;
	    	} else if(respond == ArqFactoryInit.ERR_ENABLE_SEC) {
	    		ret = -2;
	    	} else if(respond == ArqFactoryInit.ERR_NO_PED) {
	    		ret = -3;
	    	} else {
				Log.e(TAG, "unknown error: respond = " + respond
						+ "; ret = " + ret);
				ret = -4;
			}
	    }
		
		return ret;
	}
}
