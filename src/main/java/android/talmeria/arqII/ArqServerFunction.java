/*
 * Base for the device command classes. It holds the context and the service and turns a
 * transceiver into a frame sent through ArqService. sendRecvMessage builds the frame with
 * buildSendPackage and exchanges it using the transceiver's timeout. It resends at most twice on
 * certain replies and marks trans as received only after a zero result, so subclasses then read
 * the reply from trans. sendMessage only sends, and listener registration forwards to the service.
 */
package android.talmeria.arqII;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.util.Log;

public class ArqServerFunction {

	/**
	 * 0x400 is 1024 bytes; two BCD bytes hold four decimal digits, hence 9999.
	 */
	public static final int FRAME_DATALEN_MAX = 0x400;			//帧数据最大长度
	public static final int BCD_2BYTES_MAX =  9999;
	private static final String TAG = "ArpServerFunction";
	
	private Context mContext;
	private ArqService mArqService = null;

	public ArqServerFunction(Context ctx, ArqService arqService)
	{
		// A null argument throws and at once catches WtDataException, which only prints a stack
		// trace. Construction goes on, and a null service later makes sendRecvMessage and
		// sendMessage return -1000.
		try {
			if(ctx == null)
			{
				throw new WtDataException("Context is NullPointrException");
			}
		} catch (WtDataException e) {
			e.printStackTrace();
		}
		try {
			if(arqService == null)
			{
				throw new WtDataException("ArqService is NullPointrException");
			}
		} catch (WtDataException e) {
			e.printStackTrace();
		}
		
		this.mContext = ctx;
		this.mArqService = arqService;
		if(mArqService == null)
		{	
			Log.e(TAG, "mArqService is NullPointrException");
		}
	}
	
    public void checkPermission(String permission) 
    {
    	Log.i(TAG, "checkCallingOrSelfPermission: " + permission );
    	// Throws SecurityException when neither the calling process nor this one holds the
    	// permission.
    	if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) 
    	{
            throw new SecurityException("ArqServerFunction: Requires permission: " + permission);
        }
    }
    
    /**
     * 
	 * @param cb 应用程序实现的ArqReceiverListener接口的 回调函数。
	 * @param typeSubs   服务器推送数据类型。
     */
    public void registerListener(ArqReceiverListener cb, int typeSubs)
    {
    	// Only the low byte of typeSubs is passed on, e.g. 0x1E5 becomes 0xE5.
    	typeSubs &= 0x000000FF;
    	if(mArqService == null)
    	{
    		Log.e(TAG, "mArqService == null");
    	}
    	else 
    	{
			try {
				mArqService.registerListener(cb, typeSubs);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
    }
    /**
     * 
	 * @param cb 应用程序实现的ArqReceiverListener接口的 回调函数。
     */
    public void unregisterListener(ArqReceiverListener cb)
    {
    	if(mArqService == null)
    	{
    		Log.e(TAG, "mArqService == null");
    	}
    	else 
    	{
			try {
				mArqService.unregisterListener(cb);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * 发送接收使用的接口函数。
     * @param cmdType  父子模块中的父模块编号。
     * @param cmdId 子模块编号。
     * @param trans 对象，编码数据，设置超时时间，接收数据缓存等。
     * @return
     * 		0   发送接收成功。
     * 		<0  失败错误请参见服务端返回的 errerCode 错误码。
     */
    public int sendRecvMessage(byte cmdType,byte cmdId,ArqTransceiver trans)
    {
    	if(mArqService == null)
    	{
    		Log.e(TAG, "mArqService is NullPointrException2");
    		return -1000;
    	}
    	int ret;
    	byte[] arqbuf;

    	arqbuf = trans.buildSendPackage(cmdType, cmdId);
		if(arqbuf == null)
		{
			Log.e(TAG, "sendRecvMessage arqbuf == null.");
			return -2;
		}

		// tmp keeps the frame as built, so each resend copies the same bytes back into arqbuf even
		// if the previous exchange changed them.
		byte[] tmp = new byte[arqbuf.length];
		System.arraycopy(arqbuf, 0, tmp, 0, tmp.length);

		int ArqTimeOut = trans.getArqTimeOut();
    	// The received flag is cleared before every exchange and set only after one returns 0.
    	trans.setReceiveFlag(false);
		ret = this.mArqService.arqSendReceive(arqbuf, arqbuf.length, ArqTimeOut);
		
		// There are at most two resends, so at most three exchanges, and respond is read from
		// trans even after a failed exchange. Example: if the results are -3 then -3, the third
		// exchange's result is final, because the loop ends after the second resend without
		// checking it.
		for (int i = 0; i < 2; i++) {
			if (ret != 0){
				Log.e(TAG, "Send or receive frame error, Code: " + ret );
			} else {
				Log.i(TAG,"send and receive a frame success.");
				trans.setReceiveFlag(true);
			}
			
			int respond = trans.getFrameRespond();
			//应答码为4~7或返回-3时重新发送数据，最多重试2次
			if ( ( (respond >= 4) && (respond <= 7) ) || (ret == -3) ) {
				trans.setReceiveFlag(false);
				System.arraycopy(tmp, 0, arqbuf, 0, tmp.length);
				ArqConverts.ProgramSleep(5);		//短暂延时后重发
				Log.e(TAG,"repeat sendRecvMessage arqbuf");
				ret = this.mArqService.arqSendReceive(arqbuf, arqbuf.length, ArqTimeOut);
			} else {
				break;
			}
		}
		// The final check logs the last result and sets the flag on 0, since the last resend
		// inside the loop is not checked there.
		if (ret != 0) {
			Log.e(TAG,"Send or receive frame error, Code: " + ret);
		} else {
			Log.i(TAG, "send and receive a frame success.");
			trans.setReceiveFlag(true);
		}
		return ret;
    }
    /**
	 * 发送消息调用，服务端报文将通过接口注册onReceiveMessage()回调进行发送数据交付进行接收处理。
     * @param cmdType  父子模块中的父模块编号。
     * @param cmdId 子模块编号。
     * @param trans
     * @return
     * 		0  发送成功。
     * 		<0 失败错误请参见服务端返回的 errerCode 错误码。
     */
    public int sendMessage(byte cmdType,byte cmdId,ArqTransceiver trans )
    {
    	if(mArqService == null)
    	{
    		Log.e(TAG, "mArqService == null");
    		return -1000;
    	}
    	int ret;
    	// Unlike sendRecvMessage, no timeout is used, nothing is resent and the received flag is
    	// left as it is.
    	byte[] sdbuf = trans.buildSendPackage(cmdType, cmdId);//1.封包
    	if(sdbuf == null)
    	{
    		Log.e(TAG, "sendMessage with bad argument.");
    		return -2;
    	}
    	ret = mArqService.arqSendFrame(sdbuf);
    	if(ret != 0)
		{
			Log.e(TAG, "Send a frame error, Code: " + ret );
		}
		else 
		{
			Log.i(TAG, "send a frame success.");
		}
    	return ret;
    }
}
