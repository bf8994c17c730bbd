/*
 * Runs a terminal sign-in over a socket as a background task. compose builds a 0800 request, and
 * doInBackground sends it and reads the reply. It then parses the reply, stores the terminal,
 * merchant and batch data, and loads three working keys into the device. When the task succeeds,
 * onPostExecute saves the serial number and the task's date in preferences. isNeedSignIn reads
 * those values, so the same device needs no second sign-in on the same day.
 */
package com.pritetec.mpos.model;

import android.annotation.SuppressLint;

import com.pritetec.mpos.newland.controller.DeviceController;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.pritetec.mpos.plugin.util.LogUtil;
import com.pritetec.mpos.plugin.util.MyPreference;
import com.pritetec.mpos.socket.BaseSocketCtrl;
import com.pritetec.mpos.socket.SocketUtils;
import com.pritetec.mpos.utils.MessageUtil;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SignIn extends BaseSocketCtrl {
	
	private static final String SIGNIIN_SN = "SIGNIIN_SN";
	private static final String SIGNIIN_TIME = "SIGNIIN_TIME";
	private byte[] msg = null;
	boolean loadpin,loadmac,loadtrack;
	private String sn,date;
	@SuppressLint("SimpleDateFormat")
	public SignIn(BaseActivity activity, DeviceController controller,String sn,CallBack mCallBack) {
		super(activity, controller, mCallBack);
		this.sn = sn;
		// The date is taken when the task is built, so a task that finishes after midnight records
		// the earlier day.
		SimpleDateFormat sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd");
		date = sDateFormat.format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	public static boolean isNeedSignIn(String sn){
		boolean ret = true;
		// A null serial number counts as a match, so only the stored date decides whether sign-in
		// is needed.
		if(sn==null || sn.equals(MyPreference.get(SIGNIIN_SN))){
			 SimpleDateFormat sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd");
			 String date = sDateFormat.format(new Date());
			 if(date.equals(MyPreference.get(SIGNIIN_TIME))){
				 ret = false;
			 }
		}
		return ret;
	}

	@Override
	protected Object doInBackground(Void... params) {
		boolean success = false;
		
		try {
			msg = compose();
			if (msg == null)
				return false;
			SocketUtils.send(msg);
			// The reply is read in two steps: 2 bytes into result, then the rest into b, which
			// holds up to 100 KiB.
			byte[] result = new byte[2];
			byte[] b = new byte[1024 * 100];
			int len =SocketUtils.receive(result);
			LogUtil.i("apk_len1_sign:", len);
			int ret3 = 	SocketUtils.receiveSecond(b);
			SocketUtils.close();
			if (mMyAsyncTask.isCancelled()) {
				return false; 
			}
			
			if (ret3 < 0) {
				return false;
			}
			//报文解析
			Map<String, String> response = MessageUtil.DeCompressParser(b,ret3);
			LogUtil.i("apk--response:",response);
			// Any code other than "00" fails the sign-in, and the server's F56 text is kept in
			// mPOSData for the caller.
			if(!"00".equals(response.get("CPSCOD"))){
				mPOSData.F56 = response.get("F56");
				return false;
			}
			//保存业务数据
			saveBusinessInfo(response);
			//导入工作密钥
			success = importKey(response);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
					SocketUtils.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// The cast is sound because every return path in doInBackground yields a Boolean.
		if ((Boolean) result) {
			MyPreference.set(SIGNIIN_SN, sn);
			MyPreference.set(SIGNIIN_TIME, date);
		}
	}
	
	public byte[] compose() throws InterruptedException  {
		HashMap<String, String> body = new HashMap<String,String>();
		body.put("CSEQ_NO",mPOSData.getCSEQ_NO_11());
		// The field is "00" plus the current batch number plus "005".
		body.put("RESE_PRI_60", "00" + mPOSData.getBatch_No() + "005");
		// A blank batch counts as 0, and the next number is zero-padded to six digits, so "000123"
		// becomes "000124"; text that is not a number throws NumberFormatException.
		String mBatch_No = (Integer.valueOf("".equals(mPOSData.getBatch_No()) ? "0" : mPOSData.getBatch_No()) + 1) + "";
		int length = mBatch_No.length();
		if (length < 6) {
			for (int i = 0; i < 6 - length; i++) {
				mBatch_No = 0 + mBatch_No;
			}
		}
		body.put("RESE_PRI_63", "CUP");
		return MessageUtil.composeMsg("0800", "11|42|46|60|62|63",
				"", body);
	}
	
	/**
     * 签到返回字段处理
     *
     * @param response
     */
	@SuppressLint("SimpleDateFormat")
	private void saveBusinessInfo(Map<String, String> response) {
		mPOSData.setTRM_NO(response.get("TRM_NO"));
		mPOSData.setMERC_CD(response.get("MERC_CD"));
		mPOSData.setCSEQ_NO_11(response.get("CSEQ_NO"));
			String s = response.get("RESE_PRI_60");
			if(s!=null){
				// Characters 2 to 7 hold the batch number, so a value shorter than 8 characters
				// throws, and doInBackground then returns false.
				mPOSData.setBatch_No(s.substring(2,8));
				if(s.substring(2,8).equals(mPOSData.getBatch_No())){
					// The sequence number goes up by one, so "41" becomes "42"; a missing CSEQ_NO
					// makes Integer.valueOf throw.
					mPOSData.setCSEQ_NO_11(String.valueOf(Integer.valueOf(mPOSData.getCSEQ_NO_11())+1));
				}else{
					mPOSData.setCSEQ_NO_11(null);
				}
				// Characters 12 and 13 carry the IC parameter version and the IC public-key
				// version, and shorter values set both to "0".
				if(s.length()>13){
					mPOSData.setIcParaVer(s.substring(12,13));
					mPOSData.setIcPukVer(s.substring(13,14));
				}else{
					mPOSData.setIcParaVer("0");
					mPOSData.setIcPukVer("0");
				}
			}
			s = response.get("CTXN_DT");
			if(s!=null){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
				String date = sdf.format(new Date());
				// The result is the current year, then CTXN_DT, then CTXN_TM if present; it stays
				// a local variable.
				date += s;
				String time = response.get("CTXN_TM");
				if(time!=null){
					date +=time;
				}
			}
	}
	
	private boolean importKey(Map<String,String> response){
		boolean success = false;
		String value = response.get("RESE_PRI_62");
		if(value!=null){
		    // The value must hold at least 114 hex characters, split into three 38-character
		    // blocks for the PIN, MAC and data keys; a shorter value throws, and doInBackground
		    // returns false.
		    String pinkeyvalue=value.substring(0, 38);
		    String mackeyvalue=value.substring(38, 76);
		    String trackkeyvalue=value.substring(76, 114);
			loadpin=false;
			try {
				// Each load reconnects and catches its own exception, so one failed key does not
				// stop the others from loading.
				controller.connect();
				// In each block, the first 32 hex characters become a 16-byte key, and the last 6
				// become the 3-byte second argument.
				controller.updateWorkingKey(WorkingKeyType.PININPUT, ISOUtils.hex2byte(pinkeyvalue.substring(0, 32)), ISOUtils.hex2byte(pinkeyvalue.substring(32, 38)));
				loadpin=true;
			} catch (Exception e) {
				loadpin =false;
				e.printStackTrace();
			}
			loadmac=false;
			try {
				controller.connect();
				controller.updateWorkingKey(WorkingKeyType.MAC, ISOUtils.hex2byte(mackeyvalue.substring(0, 32)), ISOUtils.hex2byte(mackeyvalue.substring(32, 38)));
				loadmac=true;
			} catch (Exception e) {
				loadmac=false;
				e.printStackTrace();
			}
			loadtrack=false;
			try {
				controller.connect();
				controller.updateWorkingKey(WorkingKeyType.DATAENCRYPT, ISOUtils.hex2byte(trackkeyvalue.substring(0, 32)), ISOUtils.hex2byte(trackkeyvalue.substring(32, 38)));
				loadtrack=true;
			} catch (Exception e) {
				loadtrack=false;
				e.printStackTrace();
			}
			LogUtil.i("apk--loadpin",loadpin);
			LogUtil.i("apk--loadmac",loadmac);
			LogUtil.i("apk--locdtrack",loadtrack);
			// Sign-in succeeds only if all three keys loaded.
			if(loadpin&&loadmac&&loadtrack)
			{
				success=true;
			}
		}
		return success;
	}
}
