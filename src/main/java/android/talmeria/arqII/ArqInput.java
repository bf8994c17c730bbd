/*
 * Runs interactive PIN and amount entry with the ArqService server under main type 0xE3.
 * startPinInput and startAmtInput register mListener before sending, so that server-pushed
 * messages arriving during entry reach the listener. They unregister it again if the send or the
 * reply fails. The listener then stays registered until respPinInputDoneNotice or
 * respAmtInputDoneNotice removes it. The resp methods only send a zero acknowledgement with
 * sendMessage and wait for no reply, while the start and req methods use sendRecvMessage and check
 * the reply word. pinInput is a separate single round trip that returns the 8-byte PIN block from
 * the reply frame.
 */
package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

public class ArqInput extends ArqServerFunction {

	public ArqInput(Context ctx, ArqService arqService,
			ArqReceiverListener cb) {
		super(ctx, arqService);
		mListener = cb;
	}
	
	public ArqInput(Context ctx, ArqService arqService) {
		super(ctx, arqService);
	}
	
	
	/**
	 * This can be null when the two-argument constructor is used and registerListener is never
	 * called. It is passed as is to the inherited register and unregister calls.
	 */
	private ArqReceiverListener mListener;


	public void registerListener(final ArqReceiverListener cb) {
		mListener = cb;
	}

	/*
	   * ERR_CODE
	   */
	private static final short INPUT_SUCCESS = (short) 0;
	
	/**
	 * CMD for CMD_TYPE_INPUT, 这些CMD只用于主动与服务器交互，被动交互直接接收。
	 */
	// 启动pin，输入pin完成后发送INEND_REPLY
	private static final byte CMD_INPUT_START_PIN = (byte) 0x01;		//启动PIN Key组件，收集数据
	// 输入金额值请求，输入金额完成后发送 INEND_REPLY
	private static final byte CMD_INPUT_START_AMT = (byte) 0x02;	//启动金额组件输入
	// 通知用户pin键输入次数
	private static final byte CMD_INPUT_PIN_NUM = (byte) 0x11;	//通知用户PIN Key输入密码的次数  
	// PIN完成请求
	private static final byte CMD_INPUT_PIN_FINISH_REQUEST = (byte) 0x13;	//PIN按键输入完成请求
	// PIN完成通知
	private static final byte CMD_INPUT_PIN_FINISH_NOTIFICATION = (byte) 0x12;	//PIN按键输入完成通知
	// 输入金额值通知
	private static final byte CMD_INPUT_AMT_VAL = (byte) 0x21;	//通知客户机上显示的金额数值
	// 输入金额完成请求
	private static final byte CMD_INPUT_AMT_FINISH_REQUEST = (byte) 0x22;	//金额输入完成请求
	// 输入金额完成通知
	private static final byte CMD_INPUT_AMT_FINISH_NOTIFICATION = (byte) 0x23;	//金额按键输入完成通知
	
	// 启动第三代pin，输入pin完成后返回输入结果
	private static final byte CMD_INPUT_START_PIN_II = (byte) 0x03;		//启动输入PIN密码
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static final byte CMD_TYPE_INPUT = (byte) 0xE3;	//交互式服务对应的主类型
	
	/**
	   * 启动输入PIN Key组件，不带扩展数据
	   * @param pinInput PIN输入参数
	   * @return 0:成功;-1:通信错误;-2:传入参数错误;-3:服务器返回错误
	   */
	public int startPinInput(final PinInput pinInput) {
		return this.startPinInput(pinInput, (byte[])null);
	}
	
	/**
	   * 启动输入PIN Key组件 
	   * @param pinInput PIN输入参数
	   * @param reserve 扩展数据，长度以BCD[2]填入
	   * @return 0:成功;-1:通信错误;-2:传入参数错误;-3:服务器返回错误
	   */
	public int startPinInput(final PinInput pinInput, final byte[] reserve) {
		final String TAG = "startPinInput";
		int ret = 0;
		int respond = 0;
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		// 基本性检查
		if (pinInput == null) {
			Log.e(TAG, "Bad args: result = " + pinInput);
			return -2;
		}
		
		trans.setArqTimeOut();
		// 24 bytes is the buffer given to outParam, which returns how many bytes it wrote. Only
		// that many bytes are sent.
		byte[] ui = new byte[24];
		int uiLen = pinInput.outParam(ui, 0);	//将pinInput参数写入ui
		trans.appendParameter(ui, uiLen);
		
		// 扩展数据
		if(reserve != null) {
			// The length always goes out as a 2-wide BCD field, followed by the data. For example,
			// a 5-byte reserve sends length 5 and then the 5 bytes, while null sends length 0 and
			// no data.
			trans.appendParameterDec2Bcd(reserve.length, 2);
			trans.appendParameter(reserve, reserve.length);
		} else {
			trans.appendParameterDec2Bcd(0, 2);
		}
	
		// 先注册监听器，再发送PIN交易信息
		registerListener(mListener, 227);		
		// The value 227 is 0xE3, the unsigned form of CMD_TYPE_INPUT. Registering before the send
		// means no pushed message can arrive before a listener is in place.
		ret = sendRecvMessage(CMD_TYPE_INPUT,
				CMD_INPUT_START_PIN, trans);	//发送启动PIN Key组件设置  -29 01
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			unregisterListener(mListener);
			return -1;
		}

		// No check83TypeRespond step is done here, unlike pinInput. On success the listener stays
		// registered for the rest of the entry session.
		respond = trans.getFrameRespond();
		if (respond == INPUT_SUCCESS) {
			return 0;
		} else {
			Log.e(TAG, "serious error: respond = " + respond
					+ "; ret = " + ret);
			unregisterListener(mListener);
			return -3;
		}
	}
	
	/**
	  * 通知menu显示输入pin次数
	  * @return 0:请求发送成功，对方没有回应;-1:通信错误
	  */
	// 用户相应PIN输入次数请求，客户机自动响应
	public int respNumOfPinNotice() {
		final String TAG = "respNumOfPinNotice";
		int ret = 0;
		
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
	    // Adds the short 0 as the general acknowledgement code. No timeout is set, because
	    // sendMessage waits for no reply.
	    trans.appendParameter(INPUT_SUCCESS);			//0正常，发送通用应答码
	    
		ret = sendMessage(CMD_TYPE_INPUT,
				CMD_INPUT_PIN_NUM, trans);	//用户响应PIN输入次数请求
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;
		}
	
	    return 0;
	}
	
	public int respPinInputDoneNotice() {
		final String TAG = "respPinInputDoneNotice";

		int ret = 0;
		// The listener is removed before sending, so it is gone even when the notification then
		// fails with -1.
		unregisterListener(mListener);
		
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		trans.appendParameter(INPUT_SUCCESS);			//0正常，发送通用应答码
							
		// 发送PIN交易完成信息								//	命令 -29（主类型）0x12子类型
		ret = sendMessage(CMD_TYPE_INPUT,
				CMD_INPUT_PIN_FINISH_NOTIFICATION, trans);
		
		if(ret < 0)	{
			Log.e(TAG, "IO Error!");
			return -1;
		}

		return 0;
	}


	
	// 服务器请求输入确认
	// 回复输入完成确认消息给服务器，参数为用户按键
	/**
	  * 通信返回结果，指示成功或者错误的类型
	  * @param res 用户按键
	  * @return 0:正常
	  *         -1:IOERR
	  *         -2:服务器返回错误
	  */
	public int reqPinInputDone(final ArqEmvLib.ConfirmRes res) {
		final String TAG = "reqPinInputDone";
		
		int ret = 0;
		int respond = 0;
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		// This uses a short 200 ms wait, unlike the default timeout used by the other request
		// methods.
		trans.setArqTimeOut(200);
		
		// ENTER maps to byte 0, ESC to 1 and BACKSPACE to 2. Any other value, including null, adds
		// no parameter, and the request is sent with an empty body.
		if (ArqEmvLib.ConfirmRes.ENTER == res) {
			trans.appendParameter((byte) 0);
		} else if (ArqEmvLib.ConfirmRes.ESC == res) {
			trans.appendParameter((byte) 1);
		} else if (ArqEmvLib.ConfirmRes.BACKSPACE == res) {
			trans.appendParameter((byte) 2);
		}

		// 用户按键
		ret = sendRecvMessage(CMD_TYPE_INPUT,
				CMD_INPUT_PIN_FINISH_REQUEST, trans);	//用户按键请求
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;
		}

		// 返回结果
		respond = trans.getFrameRespond();
		if (respond == INPUT_SUCCESS) {
			return 0;
		} else {
			Log.e(TAG, "serious error: respond = " + respond
					+ "; ret = " + ret);
			return -2;
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	
	// 发送金额输入参数信息
	/**
	  * 启动输入金额组件
	  * @param  amtInput 金额输入参数
	  * @return 0:成功;-1:通信错误;-2:传入参数错误;-3:服务器返回错误
	  */
	public int startAmtInput(final AmtInput amtInput) {
		final String TAG = "startAmtInput";
		int ret = 0;
		int respond = 0;
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		// 基本性检查
		if (amtInput == null) {
			Log.e(TAG, "Bad args: result = " + amtInput);
			return -2;
		}
		
		trans.setArqTimeOut();
		// This mirrors startPinInput, but sends no reserve-length field after the UI parameters.
		byte[] ui = new byte[24];
		int uiLen = amtInput.outParam(ui, 0); //将amtInput参数写入ui
		trans.appendParameter(ui, uiLen);

		// 先注册监听器，再发送输入金额交易信息
		registerListener(mListener, 227);
		ret = sendRecvMessage(CMD_TYPE_INPUT,
				CMD_INPUT_START_AMT, trans);		//启动金额组件输入 子类型02
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			unregisterListener(mListener);
			return -1;
		}

		respond = trans.getFrameRespond();
		if (respond == INPUT_SUCCESS) {
			return 0;
		} else {
			Log.e(TAG, "serious error: respond = " + respond
					+ "; ret = " + ret);
			unregisterListener(mListener);
			return -3;
		}
	}
	
	/**
	  * 每次输入数字、点、INPUT完成后响应消息给服务器
	  * 通知menu显示金额值
	  * @return 0:请求发送成功，对方没有回应
	  *         -1:IOERR
	  */
	public int respValOfAmtNotice() {
		final String TAG = "respValOfAmtNotice";
		int ret = 0;
		
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
	    trans.appendParameter(INPUT_SUCCESS);		//0正常，发送通用应答码
	    
		ret = sendMessage(CMD_TYPE_INPUT,
				CMD_INPUT_AMT_VAL, trans);			//用户响应金额输入值
		
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;
		}
	
	    return 0;
	}
	
	/**
	  * 服务器请求输入确认
	  * 回复输入完成确认消息给服务器，参数为CONFIRM按键
	  * @param result 输入结果
	  * @return 0:正常
	  *         -1:IOERR
	  *         -2:传入参数错误
	  *         -3:服务器返回错误
	  */
	public int reqAmtInputDone(final ArqEmvLib.ConfirmRes result) {
		final String TAG = "reqAmtInputDone";
		int ret = 0;
		int respond = 0;
		
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

		if (result == null) {
			Log.e(TAG, "Bad args: result = " + result);
			return -2;
		}

		trans.setArqTimeOut();
		
		// Sends the constant's position in ConfirmRes as one byte, so reordering that enum changes
		// the byte on the wire. The null check above keeps ordinal() from throwing.
		trans.appendParameter((byte) result.ordinal());
		
		ret = sendRecvMessage(CMD_TYPE_INPUT,
				CMD_INPUT_AMT_FINISH_REQUEST, trans);	//金额输入完成确认
		
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;
		}
		
	    respond = trans.getFrameRespond();
		if(respond == INPUT_SUCCESS) {
			return 0;
		} else {
			Log.e(TAG, "serious error: respond = " + respond
					+ "; ret = " + ret);
			return -3;
		}
	}
	
	/**
	  * 输完金额后发送此响应通知menu
	  * 通知menu金额输入完成通知
	  * @return 0:请求发送成功;-1:IOERR
	  */

	public int respAmtInputDoneNotice() {
		final String TAG = "respAmtInputDoneNotice";
		int ret = 0;
		// As in respPinInputDoneNotice, unregistering happens first and is not undone if the send
		// fails.
		unregisterListener(mListener);
		
	    ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
	    trans.appendParameter(INPUT_SUCCESS);			//0正常，发送通用应答码
		
		ret = sendMessage(CMD_TYPE_INPUT,			// 金额输入完成响应
				CMD_INPUT_AMT_FINISH_NOTIFICATION, trans);
		
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;
		}
	
		return 0;
	}
	
	/**
	   * 输入密码共用函数2，将输入结果通过帧返回

	   * @param pinInput PIN输入参数
	   * @param pin 接收8字节PIN数据
	   * @return 0:成功;-1:通信错误;-2:传入参数错误;-3:服务器返回错误或PIN数据错误;其它:应答解析错误码
	   */
	public int pinInput(final PinInput_II pinInput, final byte[] pin) {
		final String TAG = "pinInput";
		
		int ret = 0;
		int respond = 0;
		ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
		
		// 基本性检查
		if (pinInput == null) {
			Log.e(TAG, "Bad args: result = " + pinInput);
			return -2;
		}
		
		// The caller's timeout is in seconds. For example, 30 becomes 30000 ms, which covers the
		// whole time the user spends typing, because the PIN comes back in this single reply.
		trans.setArqTimeOut(pinInput.getTimeOutS() * 1000);
		// A 128-byte buffer is used, larger than the 24 used for PinInput, for the PinInput_II
		// parameters.
		byte[] ui = new byte[128];
		int uiLen = pinInput.outParam(ui, 0);
		trans.appendParameter(ui, uiLen);

		ret = sendRecvMessage(CMD_TYPE_INPUT,
				CMD_INPUT_START_PIN_II, trans);
		
		if(ret < 0)
		{
			Log.e(TAG, "IO Error!");
			return -1;
		}

	    // A nonzero parse code is returned as is and can differ from the -1 to -3 codes.
	    ret = trans.check83TypeRespond();
	    if(ret != 0)
	    {
	    	return ret;
	    }

	    respond = trans.getFrameRespond();		//正常状态返回字为0
	    if(respond == INPUT_SUCCESS) {
	    	ret = trans.getFrameDataLen();
	    	
	    	// The reply must carry exactly 8 data bytes, and getFrameData must copy all 8 into pin
	    	// at offset 0, so pin needs room for at least 8 bytes. Any other outcome falls through
	    	// to -3, for example a 6-byte payload or a nonzero reply word.
	    	if(ret == 8) {		//PIN数据长度为8
	    		ret = trans.getFrameData(pin, 0, 8);
	    		if(ret == 8) {
	    			return 0;
	    		} 
	    	} else {
	    		Log.e(TAG, "Frame data length = " + ret + " != 8");
	    	}
	    }
	    
		Log.e(TAG, "serious error: respond = " + respond
				+ "; ret = " + ret);
		return -3;
	}
	
	/**
	  * PIN Key组件处理结束返回结果返回值
	  * 
	  */
	  public enum PinInputRes implements Serializable{
		  /**取消*/
		  PIN_CANCEL,
		  /**确认*/
		  PIN_ENTER,
		  /**无pin输入跳过*/
		  PIN_BYPASS,
		  /** 输入超时*/
		  PIN_TIMEOUT,
		  /** 密钥不存在*/
		  PIN_KEY_NOT_SET,
		  /** 获取PIN失败*/
		  PIN_GET_FAIL,
		  /** 加密次数超限 */
		  PIN_ENCRYPT_TIMES_EXCEED,
		  /** 加密密钥错误 */
		  PIN_ENCRYPT_KEY_FAIL,
		  /** 加密执行错误 */  
		  PIN_ENCRYPT_FAIL;
		 }
	

}
