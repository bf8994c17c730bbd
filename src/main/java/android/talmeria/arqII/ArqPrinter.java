/*
 * Drives a printer through the service link. Each public method builds a fresh
 * ArqSimpleTransceiver, sets its timeout, appends the command's parameter bytes and sends it under
 * command type 0x09 with its own sub-command id through the inherited sendRecvMessage. No state is
 * kept between calls. Each method maps a negative send result to -1 and reply code 0 to 0. The
 * command's matching error code becomes -2 or -3, and any other reply code becomes the last value
 * in its list. Setup calls such as font, grey, spacing and underline come before startPrinter, as
 * its doc asks.
 */
package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Adds only printer commands; framing, resends and transport come from
 * ArqServerFunction.sendRecvMessage.
 */
public class ArqPrinter extends ArqServerFunction{

	/**
	 * Command type shared by every printer request; the sub-command ids below pick the operation
	 * within it.
	 */
	private static final byte CMD_TYPE_PRINTER = 0x09; 		
	private static final byte CMD_PRINTER_INIT = 0x01; 		//打印机初始化
	private static final byte CMD_FONT_INIT    = 0x02; 		//设置打印字号
	private static final byte CMD_GET_STATUS   = 0x03; 		//获取打印机状态
	private static final byte CMD_SET_GREY     = 0x04; 		//设置打印机灰度	
	private static final byte CMD_PRINT_DATA   = 0x05; 		//打印字符串
	private static final byte CMD_PRINT_IMAGE  = 0x06; 		//打印图片
	private static final byte CMD_SET_SPACING  = 0x07; 		//设置行间距和左右缩进
	private static final byte CMD_SET_UNDERLINE= 0x08; 		//设置字图下划线
	private static final byte CMD_PRINT_SATRT  = 0x09; 		//开始打印
	private static final byte CMD_PRINT_IMAGE_CONTINUE  = 0x0A; 		//打印图片继续
	
	
	//错误代码表
	private final static short PRINTER_SUCCESS = 0; 		// 正确
	/**
	 * These are reply codes found in the frame's respond field. Each method checks only the code
	 * for its own command, so 2306 returned to initPrinter is reported as unknown (-3).
	 */
	private final static short PRINTER_INIT_FAILED = 2305; 	// 0x901， 打印机初始化错误
	private final static short PRINTER_FONT_FAILED = 2306; 	// 0x902， 打印机设置字体错误
	private final static short PRINTER_GET_STATE_FAILED = 2307; // 0x903， 打印机获取状态错误
	private final static short PRINTER_GREY_FAILED = 2308; // 0x904， 打印机设置灰度错误
	private final static short PRINTER_PRINT_STRING_FAILED = 2309; // 0x905， 打印机打印字符串错误
	private final static short PRINTER_PRINT_IMAGE_FAILED = 2310; // 0x906， 打印机打印图片错误
	private final static short PRINTER_FORMAT_FAILED = 2311; // 0x907，  打印机设置格式错误
	private final static short PRINTER_START_FAILED = 2312; // 0x908， 打印机开始打印错误
	
	public ArqPrinter(Context ctx, ArqService arqService) 
	{
		super(ctx, arqService);
	}
	
	/**
	 * 初始化打印机
	 * @return -1		//IO错误
	 * 		   0		//成功
	 * 		   -2		//初始化失败
	 * 		   -3		//未知错误
	 */
	public int initPrinter()
	{
	//调用该方法初始化打印机。
		String TAG = "ArqPrinter.initPrinter";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		// The timeout must be set before sending, because sendRecvMessage reads it back from trans
		// through getArqTimeOut.
		trans.setArqTimeOut();
		// Initialisation carries no parameter bytes.
		int ret =  super.sendRecvMessage(CMD_TYPE_PRINTER, CMD_PRINTER_INIT, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		// The reply code is read from trans after the exchange and is only looked at once ret is
		// not negative.
		short respond = trans.getFrameRespond();
		if(respond == PRINTER_SUCCESS)
		{
			Log.i(TAG, "Printer init success.");
			return 0;
		}
		else if(respond == PRINTER_INIT_FAILED)
		{
			Log.e(TAG, "printer init failed.");
			return -2;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond);
			return -3;
		}
	}
	
	/**
	 * 设置打印字符字型大小
	 * @param hzFont
	 * @param ascFont
	 * @return -1 		// IO错误
	 * 		   0		// 正确
	 * 		   -2		// 设置字体错误
	 * 		   -3		// 未知错误
	 */
	public int setPrintFont(int hzFont,int ascFont)
	{
		String TAG = "ArqPrinter.setPrintFont";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();		
		
		// Each font value is cast to one byte, so only the low 8 bits go out: 300 is sent as 44.
		trans.appendParameter((byte)hzFont);
		trans.appendParameter((byte)ascFont);
		
		int ret =  super.sendRecvMessage(CMD_TYPE_PRINTER, CMD_FONT_INIT, trans);
		
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == PRINTER_SUCCESS)
		{
			return 0;
		}
		else if(respond == PRINTER_FONT_FAILED)
		{
			Log.e(TAG, "printer font err.");
			return -2;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond + "; ret = " + ret);
			return -3;
		}
	}
	
	/**
	 * 获取打印机状态
	 * @param stabuf 返回缓冲区
	 * @return -1 		//IO错误
	 * 		   -2		//参数错误
	 * 		   0		//成功
	 * 		   -3		//获取状态失败
	 * 		   -4		//未知错误
	 */
	public int getStatus(byte[] stabuf)
	{
		String TAG = "ArqPrinter.getStatus";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		int ret;
		if(stabuf == null)
		{
			Log.e(TAG, "Bad args: stabuf == null.");
			return -2;
		}
		trans.setArqTimeOut();
		ret =  super.sendRecvMessage(CMD_TYPE_PRINTER, CMD_GET_STATUS, trans);
		
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == PRINTER_SUCCESS)
		{	
			// Success needs exactly one status byte in the reply, which is copied into stabuf[0],
			// so stabuf must hold at least one byte. If the length differs or fewer bytes are
			// copied, control falls to the checks below, and since respond is 0 the result is -4.
			if(trans.getFrameDataLen() == 1)
			{
				ret = trans.getFrameData(stabuf, 0, 1);
				if(ret == 1)
				{
					return 0;
				}
			}
			else
			{
				Log.e(TAG, "Got Frame data length failed.");
			}
		}
		if(respond == PRINTER_GET_STATE_FAILED)
		{
			Log.e(TAG, "printer get state err.");
			return -3;
		}
		else 
		{	
			Log.e(TAG, "unknown error: respond = " + respond + "; ret = " + ret);
			return -4;
		}
	}
	
	/**
	 * 设置打印机灰度
	 * @param grey  选取范围: 0-255
	 * @return -1 		// IO错误
	 * 		   0		// 正确
	 * 		   -2		// 设置灰度错误
	 * 		   -3		// 未知错误
	 */
	public int setGrey(int grey)
	{
		String TAG = "ArqPrinter.setHeatTime";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		trans.setArqTimeOut();
		
		// grey goes out as one byte; 128 to 255 turn negative as a Java byte but keep their bit
		// pattern, e.g. 200 is sent as 0xC8.
		trans.appendParameter((byte)grey);
		int ret =  super.sendRecvMessage(CMD_TYPE_PRINTER, CMD_SET_GREY, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == PRINTER_SUCCESS)
		{
			Log.i(TAG, "set heat time success.");
			return 0;
		}
		else if(respond == PRINTER_GREY_FAILED)
		{
			Log.e(TAG, "printer set grey err.");
			return -2;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond );
			return -3;
		}
	}
	

	/**
	 * 打印字符串，数据长度不大于1024
	 * @param data   字符串
	 * @return -1 		// IO错误
	 * 		   -2		// 传入参数错误
	 * 		   0		// 正确
	 * 		   -3		// 打印字符错误
	 * 		   -4		// 未知错误
	 */
	public int printData(String data)   
	{
		String TAG = "ArqPrinter.printData";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		byte[] asc = null;
		int ret;
		if(data == null)
		{
			Log.e(TAG, "Bad args: data == null.");
			return -2;
		}
		try {
			// The limit is on GBK bytes, not characters: most Chinese characters take two bytes,
			// so 600 of them (1200 bytes) are rejected. The limit equals FRAME_DATALEN_MAX
			// (0x400).
			if(data.getBytes("GBK").length > 1024)
			{	
				Log.e(TAG, "Bad args: data.length > 1024");
				return -2;
			}
			trans.setArqTimeOut();
			asc = data.getBytes("GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// The payload is a two-byte length written by appendParameterDec2Bcd followed by the text
		// bytes; the 1024 cap stays below BCD_2BYTES_MAX (9999).
		trans.appendParameterDec2Bcd(asc.length, 2);
		trans.appendParameter(asc, asc.length);
		
		ret =  super.sendRecvMessage(CMD_TYPE_PRINTER, CMD_PRINT_DATA, trans);
		
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == PRINTER_SUCCESS)
		{
			return 0;
		}
		else if(respond == PRINTER_PRINT_STRING_FAILED)
		{
			Log.e(TAG, "printer data failed.");
			return -3;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond + "; ret = " + ret);
			return -4;
		}		
		
	}
	
	/**
	 * 打印图片
	 * @param xsize  	图片宽度
	 * @param ysize		图片高度，图片数据长度不应大于1000
	 * @param xpos  	横向位置
	 * @param num		编号
	 * @param img		图片数据 byte[xsize*ysize/8]
	 * @return -1		//IO错误
	 * 		   -2		//参数错误
	 * 		   0		//成功
	 * 		   -3		//打印图片错误
	 * 		   -4		//未知错误
	 */
	public int printImage(int xsize,int ysize,int xpos,int num,byte[] img)
	{	
		String TAG = "ArqPrinter.printImage";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		if(img == null)
		{
			Log.e(TAG, "Bad args: img == null.");
			return -2;
		}
		// The cap is on the bitmap bytes. Per the doc the bitmap is xsize*ysize/8 bytes, so 80 by
		// 100 gives exactly 1000 and 100 by 100 (1250) is rejected.
		if(img.length > 1000)
		{
			Log.e(TAG, "Bad args: img.length > 1000");
			return -2;
		}
		
		trans.setArqTimeOut();
		
		// Frame layout: width and height as two-byte fields, xpos and num as single bytes (low 8
		// bits only), then a two-byte data length and the bitmap itself.
		trans.appendParameterDec2Bcd(xsize, 2);
		trans.appendParameterDec2Bcd(ysize, 2);
		trans.appendParameter((byte)xpos);
		trans.appendParameter((byte)num);
		
		trans.appendParameterDec2Bcd(img.length, 2);
		trans.appendParameter(img, img.length);
		
		int ret =  super.sendRecvMessage(CMD_TYPE_PRINTER, CMD_PRINT_IMAGE, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == PRINTER_SUCCESS)
		{
			Log.i(TAG, "Close printer success.");
			return 0;
		}
		else if(respond == PRINTER_PRINT_IMAGE_FAILED)
		{
			Log.e(TAG, "printer image failed.");
			return -3;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond);
			return -4;
		}
	}
	/**
	 * 继续打印图片
	 * @param no  		图片片次
	 * @param img		图片数据
	 * @return -1		//IO错误
	 * 		   -2		//参数错误
	 * 		   0		//成功
	 * 		   -3		//打印图片错误
	 * 		   -4		//未知错误
	 */
	public int printImageContinue(int no,byte[] img)
	{	
		String TAG = "ArqPrinter.printImageContinue";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		if(img == null)
		{
			Log.e(TAG, "Bad args: img == null.");
			return -2;
		}
		if(img.length > 1000)
		{
			Log.e(TAG, "Bad args: img.length > 1000");
			return -2;
		}
		
		trans.setArqTimeOut();
		
		// This uses the same length cap and trailer as printImage, but only a one-byte piece
		// number comes before the data; size and position are not sent again.
		trans.appendParameter((byte)no);
		trans.appendParameterDec2Bcd(img.length, 2);
		trans.appendParameter(img, img.length);
		
		int ret =  super.sendRecvMessage(CMD_TYPE_PRINTER, CMD_PRINT_IMAGE_CONTINUE, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == PRINTER_SUCCESS)
		{
			Log.i(TAG, "Close printer success.");
			return 0;
		}
		else if(respond == PRINTER_PRINT_IMAGE_FAILED)
		{
			Log.e(TAG, "printer image failed.");
			return -3;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond);
			return -4;
		}
	}
	
	/**
	 * 设置左右边距和行间距
	 * @param border 	左右边距
	 * @param column 	列间距
	 * @param row		行间距
	 * @return -1		//IO错误
	 * 		   0		//成功
	 * 		   -2		//设置格式失败
	 * 		   -3		//未知错误
	 */
	public int setSpacing(int border,int column,int row)
	{
		String TAG = "ArqPrinter.printImage";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		trans.setArqTimeOut();
		// Three single bytes in the order border, column, row; failure comes back as
		// PRINTER_FORMAT_FAILED, the same code setUnderline checks.
		trans.appendParameter((byte)border);
		trans.appendParameter((byte)column);
		trans.appendParameter((byte)row);
		
		int ret =  super.sendRecvMessage(CMD_TYPE_PRINTER, CMD_SET_SPACING, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == PRINTER_SUCCESS)
		{
			Log.i(TAG, "Close printer success.");
			return 0;
		}
		else if(respond == PRINTER_FORMAT_FAILED)
		{
			Log.e(TAG, "printer set format err.");
			return -2;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond);
			return -3;
		}
	}
	
	/**
	 * 设置打印字体下划线
	 * @param isOpen	打印带有下划线
	 * @return -1		//IO错误
	 * 		   0		//成功
	 * 		   -2		//设置格式失败
	 * 		   -3		//未知错误
	 */
	public int setUnderline(boolean isOpen)
	{
		String TAG = "ArqPrinter.printImage";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		trans.setArqTimeOut();
		// The underline flag is one byte, 1 for on and 0 for off.
		if(isOpen)
		{
			trans.appendParameter((byte)0x01);
		}
		else
		{
			trans.appendParameter((byte)0x00);
		}
		int ret =  super.sendRecvMessage(CMD_TYPE_PRINTER, CMD_SET_UNDERLINE, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == PRINTER_SUCCESS)
		{
			Log.i(TAG, "Close printer success.");
			return 0;
		}
		else if(respond == PRINTER_FORMAT_FAILED)
		{
			Log.e(TAG, "printer set format err.");
			return -2;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond);
			return -3;
		}
	}
	
	/**
	 * 开始打印（在设置以上命令之后进行）
	 * @return -1		//IO错误
	 * 		   0		//成功
	 * 		   -2		//开始打印失败
	 * 		   -3		//未知错误
	 */
	public int startPrinter()
	{
		String TAG = "ArqPrinter.printImage";
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		trans.setArqTimeOut();
		
		// No parameters are sent. Sub-id 0x09 has the same value as the command type but travels
		// in the sub-command field.
		int ret =  super.sendRecvMessage(CMD_TYPE_PRINTER, CMD_PRINT_SATRT, trans);
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;	
		}
		short respond = trans.getFrameRespond();
		if(respond == PRINTER_SUCCESS)
		{
			Log.i(TAG, "Close printer success.");
			return 0;
		}
		else if(respond == PRINTER_START_FAILED)
		{
			Log.e(TAG, "printer start print err..");
			return -2;
		}
		else 
		{
			Log.e(TAG, "unknown error: respond = " + respond );
			return -3;
		}
	}
}
