/*
 * Uploads a transaction's signature record. compose packs the card number, amount, sequence
 * number, settlement date, reference number, batch and the hex-encoded signature image into a 0920
 * message. doInBackground sends it, reads and parses the reply, and on code "00" stores the
 * returned sequence number. Every new instance writes the shared static lastTime.
 */
package com.pritetec.mpos.model;

import com.pritetec.mpos.newland.controller.DeviceController;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.pritetec.mpos.plugin.util.LogUtil;
import com.pritetec.mpos.plugin.util.Utils;
import com.pritetec.mpos.socket.BaseSocketCtrl;
import com.pritetec.mpos.socket.SocketUtils;
import com.pritetec.mpos.utils.MessageUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Signature extends BaseSocketCtrl {
	
	byte[] msg = null;
	
	public Signature(BaseActivity activity, DeviceController controller,CallBack mCallBack) {
		super(activity, controller,mCallBack);
		lastTime = System.currentTimeMillis();
	}

	public static long lastTime;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	
	@Override
	protected Object doInBackground(Void... params) {
		boolean success = false;

		try {
			msg = compose();
			if (msg == null)
				return false;
			boolean flag = SocketUtils.send(msg);
			// A failed send sets F56 and errorCode 1, but the method still goes on to read the
			// reply.
			if(!flag){
				mPOSData.F56 = "通信超时";
				errorCode = 1;  //发送出错，通信超时
			}
			byte[] result = new byte[2048];
			byte[] responseAll = new byte[1024*100];
			int len = SocketUtils.receive(result);
			LogUtil.i("apk_len_signature:", len);
			int ret = SocketUtils.receiveSecond(responseAll);
			SocketUtils.close();
			if (mMyAsyncTask.isCancelled()) {
				return false;
			}
			if (ret < 0) {
				return false;
			}
			Map<String,String> response = MessageUtil.DeCompressParser(responseAll,ret);
			LogUtil.i("apk--signature--response:",response);
			if(!"00".equals(response.get("CPSCOD"))){
				mPOSData.F56 = response.get("F56");
				return false;
			}
			// The returned sequence number is written straight to the field, not through
			// setCSEQ_NO_11.
			mPOSData._CSEQ_NO_11 = response.get("CSEQ_NO");
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
			mPOSData.F56 = "通信超时";
			errorCode = 2;//读写出错，通信超时
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			mPOSData.F56 = "消费出错请查看交易记录";
			success = true;
		}finally{
			try {
				SocketUtils.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return success;
	}



	public byte[] compose() throws InterruptedException  {
		HashMap<String,String> body = new HashMap<String,String>();
		body.put("PAN",mPOSData.PAN_2);
		body.put("TTXN_AMT",mPOSData.TTXN_AMT_4);
		body.put("CSEQ_NO", mPOSData.getCSEQ_NO_11());
		body.put("STL_DAT",mPOSData.STL_DAT_15);
		body.put("RET_RE_NO",mPOSData.RET_RE_NO_37);
		// The field is "22" followed by the current batch number.
		body.put("RESE_PRI_60","22"+mPOSData.getBatch_No());
		// re_img is turned to bytes with the platform's default charset, then hex-encoded.
		body.put("RESE_PRI_62",Utils.byte2HexStr(mPOSData.re_img.getBytes(), false));
		// This call passes "63" as the third argument, where SignIn passes an empty string.
		return MessageUtil.composeMsg("0920", "2|4|11|15|37|41|42|60|62|64",
				"63", body);
	}
}
