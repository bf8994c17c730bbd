/*
 * Wraps the QR payment steps as device commands of type 0xE5. The request steps (login, pre-order,
 * pre-check) send their parameters and copy the packet the device returns into the caller's out
 * buffer, returning its length. The matching response steps pass the server's reply text back to
 * the device, and the pre-order response also renders the reply's qr_code value into a bitmap with
 * QrEncode. The device answers ERR_QR_SETP, mapped to -3, when a step comes out of turn; server
 * failures map to -4.
 */
package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class ArqQrEncode extends ArqServerFunction {

	private static final byte CMD_TYPE_QR = (byte)0xE5; 	// QR扫码接口				
	private static final byte CMD_QR_LOGIN_RQ_DATA = 0x01; 			// 登陆包请求
	private static final byte CMD_QR_LOGIN_RP_DATA = 0x02;
	private static final byte CMD_QR_DMF_PRE_RQ_DATA = 0x03; 		// 预下单 请求
	private static final byte CMD_QR_DMF_PRE_RP_DATA = 0x04; 	
	private static final byte CMD_QR_PRE_CHK_RQ_DATA = 0x05; 		// 预查询 请求
	private static final byte CMD_QR_PRE_CHK_RP_DATA = 0x06; 
		
	private final static short QR_SUCCESS = 0; 						// 正确
	/**
	 * Both codes exceed 0x7FFF, so the cast to short makes them negative; respond is a short too,
	 * so the comparisons match bit for bit.
	 */
	private final static short ERR_QR_SETP = (short)0xE501;			// 操作顺序错误
	private final static short ERR_QR_SERVER = (short)0xE502;		// QR服务器错误

	public ArqQrEncode(Context ctx, ArqService arqService) {
		super(ctx, arqService);
	}
	/**
	 * 二维码登陆请求，用于从二维码生成准备工作开始，交付应用程序按需执行。
	 * 该接口可以在应用程序启动时执行
	 * @param user    	用户名
	 * @param passWord	密码
	 * @param shuserId	用户ID
	 * @param out   返回正确的打包数据
	 * @return -1	//IO错误
	 * 		-2	//参数错误
	 * 		-3	//操作顺序错误
	 * 		-4	//服务器错误
	 * 		-5	//未知错误
	 * 		>=0  打包数据长度
	 */
	public int qrLoginReqData(String user, String passWord, String shuserId, byte[] out)
	{
	//用来准备一些需求数据，成功收到应答包后，返回数据内容。
		String TAG = "ArqQrEncode.qrLoginRqData";

		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		// Each of the three fields is a one-byte GBK length followed by the string, and a null
		// field is a single zero byte. The length is cast to byte, so a 300-byte name is announced
		// as 44.
		try {
			if(user == null)
			{
				trans.appendParameter((byte)0x00);
			}
			else {
				trans.appendParameter((byte)user.getBytes("GBK").length);
				trans.appendParameter(user);
			}
			if(passWord == null)
			{
				trans.appendParameter((byte)0x00);
			}
			else {
				trans.appendParameter((byte)passWord.getBytes("GBK").length);
				trans.appendParameter(passWord);
			}
			if(shuserId == null)
			{
				trans.appendParameter((byte)0x00);
			}
			else {
				trans.appendParameter((byte)shuserId.getBytes("GBK").length);
				trans.appendParameter(shuserId);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		int ret =  super.sendRecvMessage(CMD_TYPE_QR, CMD_QR_LOGIN_RQ_DATA, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == QR_SUCCESS)
		{
			// From here ret holds the reply data length that is returned, which may be 0. A null
			// or too-short out gives -2 even though the device has already handled the request.
			ret = trans.getFrameDataLen();
			if(out == null || out.length < ret)
			{
				return -2;
			}
			trans.getFrameData(out, 0, ret);
		}
		else if(respond == ERR_QR_SETP)
		{
			return -3;
		}
		else if(respond == ERR_QR_SERVER)
		{
			return -4;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond);
			return -5;
		}
		return ret;
	}	
	
	/**
	 * 应答，用于从二维应答阶段开始，交付应用程序按需使用
	 * @param packt	  	二维码应答结果包JSON格式
	 * @return -1		//IO错误
	 * 		   -2		//参数错误
	 * 		   0   		//成功
	 * 		   -3		//操作顺序错误
	 * 		   -4		//服务器错误
	 * 		   -5		//未知错误
	 */
	public int qrLoginRpData(String packt)
	{
		//应答
		String TAG = "ArqQrEncode.qrLoginRpData";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		int ret;
		trans.setArqTimeOut();
		
		// The null check comes before sending, so -2 here means nothing reached the device.
		if(packt == null)
		{
			return -2;
		}
		// The whole reply packet goes as one string parameter, with no length prefix added here.
		trans.appendParameter(packt);
		
		ret =  super.sendRecvMessage(CMD_TYPE_QR, CMD_QR_LOGIN_RP_DATA, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == QR_SUCCESS)
		{
			return 0;
		}
		else if(respond == ERR_QR_SETP)
		{
			return -3;
		}
		else if(respond == ERR_QR_SERVER)
		{
			return -4;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond );
			return -5;
		}
	}
	
	/**
	 * 二维码预下单，用于预下单请求准备，交付应用程序按需执行。
	 * @param price	  		应付金额
	 * @param out			二维码预下单数据
	 * @return -1		//IO错误
	 * 		   -2		//参数错误
	 * 		   -3		//操作顺序错误
	 * 		   -4  		//服务器错误
	 * 		   -5 		//未知错误
	 * 		   >=0		//数据长度
	 */
	public int qrDmfPreReqData(double price, byte[] out)
	{
		String TAG = "ArqQrEncode.qrDmfPreRqData";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		int 	ret;
		
		trans.setArqTimeOut();
 		// The price goes as text with two decimals, e.g. 5 becomes "5.00". String.format uses the
 		// US locale, so the decimal separator is always a dot.
 		trans.appendParameter(String.format(Locale.US, "%.2f", price));
		
		ret =  super.sendRecvMessage(CMD_TYPE_QR, CMD_QR_DMF_PRE_RQ_DATA, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == QR_SUCCESS)
		{
			ret = trans.getFrameDataLen();
			if(out == null || out.length < ret)
			{
				return -2;
			}
			trans.getFrameData(out, 0, ret);
		}
		else if(respond == ERR_QR_SETP)
		{
			return -3;
		}
		else if(respond == ERR_QR_SERVER )
		{
			return -4;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond);
			return -5;
		}
		return ret;
	}
	
	private byte[] makeQR(String code)
	{
		byte[] data = null;
		//调用组合信息图像完成
		
		return data;
	}
	/**
	 * 二维码预下单应答
	 * @param packt		服务端传给接口的二维码应答包
	 * @param x				二维码部分点像素，大小设置。
	 * @param y				二维码整体，位置 起始点
	 * @return -1		//IO错误
	 * 		   -2		//参数错误
	 * 		   0		//成功
	 * 		   -3		//操作顺序错误
	 * 		   -4  		//服务器错误
	 * 		   -5 		//未知错误
	 */
	public int qrDmfPreRpData(String packt,int x, int y)
	{
		String TAG = "ArqQrEncode.qrPreChkRqData";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		int ret;
		trans.setArqTimeOut();	
		
		QrEncode qrEncode = new QrEncode();
		try 
		{
			// getStrVal returns null for a null packt or a missing qr_code, so it can run before
			// the packt check below; in that case no bitmap is made.
			String qrCode = getStrVal(packt, "qr_code");
			byte[] bitMap = null;
			if(qrCode != null)
			{
				bitMap = qrEncode.makeQR(qrCode.getBytes("GBK"));
			}
			if(packt == null)
			{
				return -2;
			}
			// Frame layout: two-byte packet length and the packet text, then x and y as single
			// bytes. Next comes the symbol size read from qrEncode after makeQR has run, then a
			// two-byte bitmap length and the bitmap, or only a zero length when there is none.
			trans.appendParameterDec2Bcd(packt.getBytes("GBK").length, 2);
			trans.appendParameter(packt);
			
			trans.appendParameter((byte)x);
			trans.appendParameter((byte)y);
			trans.appendParameter((byte)qrEncode.getSymbleSize());
			
			if(bitMap != null)
			{
				trans.appendParameterDec2Bcd(bitMap.length, 2);
				trans.appendParameter(bitMap,bitMap.length);
			}
			else
			{
				trans.appendParameterDec2Bcd(0, 2);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		ret =  super.sendRecvMessage(CMD_TYPE_QR, CMD_QR_DMF_PRE_RP_DATA, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == QR_SUCCESS)
		{
			return 0;
		}
		else if(respond == ERR_QR_SETP)
		{
			return -3;
		}
		else if(respond == ERR_QR_SERVER)
		{
			return -4;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond);
			return -5;
		}
	}
	
	/**
	 * 扫码预查询,用于预检查包请求准备，交付应用程序按需执行。
	 * @param out			二维码预检查包
	 * @return -1		//IO错误
	 * 		   -2		//参数错误
	 * 		   -3		//操作顺序错误
	 * 		   -4  		//服务器错误
	 * 		   -5 		//未知错误
	 * 		   >=0		//数据长度
	 */
	public int qrPreChkReqData(byte[] out)
	{
		String TAG = "ArqQrEncode.qrPreChkRqData";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		int ret;
		trans.setArqTimeOut();
			
		// No parameters are sent; the reply is handled as in qrLoginReqData, returning its length
		// in out.
		ret =  super.sendRecvMessage(CMD_TYPE_QR, CMD_QR_PRE_CHK_RQ_DATA, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == QR_SUCCESS)
		{
			ret = trans.getFrameDataLen();
			if(out == null || out.length < ret)
			{
				return -2;
			}
			trans.getFrameData(out, 0, ret);
		}
		else if(respond == ERR_QR_SETP)
		{
			return -3;
		}
		else if(respond == ERR_QR_SERVER)
		{
			return -4;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond);
			return -5;
		}
		return ret;
	}
	
	/**
	 * 扫码预查询应答
	 * @param packt	  		二维码查验应答包的JSON格式
	 * @return -1		//IO错误
	 * 		   -2		//参数错误
	 * 		   0		//成功
	 * 		   -3		//操作顺序错误
	 * 		   -4  		//服务器错误
	 * 		   -5 		//未知错误
	 */
	public int qrPreChkRpData(String packt)
	{
		//扫描服务端返回数据，需要处理
		String TAG = "ArqQrEncode.qrPreChkRqData";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		int ret;
		trans.setArqTimeOut();	
		
		// As in qrLoginRpData, a null packet returns -2 before anything is sent.
		if(packt == null)
		{
			return -2;
		}
		trans.appendParameter(packt);
		
		ret =  super.sendRecvMessage(CMD_TYPE_QR, CMD_QR_PRE_CHK_RP_DATA, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == QR_SUCCESS)
		{
			return 0;
		}
		else if(respond == ERR_QR_SETP)
		{
			return -3;
		}
		else if(respond == ERR_QR_SERVER)
		{
			return -4;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond);
			return -5;
		}
	}
	
	/**
	 * Pulls one value out of JSON-like text by string search, not parsing. The value starts after
	 * the first ':' following the key and any spaces. It ends at the first ',' in the rest of the
	 * text, or at '}' if there is none. A key found at index 0 counts as absent and gives null.
	 */
	private String getStrVal(String dst,String subStr)
	{
		int startPos,endPos;
		String src = null;
		String tmp;
		
		if(dst != null && subStr != null)
		{
			startPos = dst.indexOf(subStr);
			if(startPos > 0)
			{
				tmp = dst.substring(subStr.length()+ startPos);			
				startPos = tmp.indexOf(":"); // 找到 : 
				startPos++;
				while(startPos < tmp.length() && tmp.charAt(startPos) == ' ')
				{
					startPos++;
				}
				endPos = tmp.indexOf(",");
				if(endPos < 0)
				{
					endPos = tmp.indexOf("}");
				}
				// For a quoted value the start skips the opening quote and the end steps back one.
				// Example: {"qr_code": "abc","x":1} finds the key at 2; in the rest the value
				// starts at 3, the comma is at 8, so it gives substring(4, 7), which is abc.
				if(tmp.indexOf("\"", startPos) == startPos)
				{//去掉值两边的引号
					startPos++;
					endPos--;
				}
				src = tmp.substring(startPos, endPos);
			}
		}		
		return src;
	}
}
