/*
 * Loads a list of hex-encoded EMV CA public keys through ArqEmvFile. It then posts onSucc, or
 * onErr with the index of the failing key, through the Handler. The class-level lock serializes
 * CAPK update tasks.
 */
package com.talmeria.sdk.iii;

import android.os.Handler;
import android.talmeria.arqII.ArqEmvFile;

public class EmvCapkUpdateTask implements Runnable {

	ArqEmvFile mArqEmvFile;
	/**
	 * Read by the posted error runnable as the failing index. The return after posting keeps it
	 * fixed.
	 */
	int tmp;
	String[]  mList;
	Handler mHandler;
	WtCallback.WtEmvParamUpdate mListener;
	WtCallback.WtEmvParamUpdateErrResult result;
	public EmvCapkUpdateTask(final WtCallback.WtEmvParamUpdate wtEmvParamUpdate,ArqEmvFile af,String[]  list,Handler h){
		this.mArqEmvFile  = af;
		this.mList = list;
		this.mHandler = h;
		this.mListener = wtEmvParamUpdate;
	}
	
	@Override
	public void run() {
		int ret;
		synchronized (EmvCapkUpdateTask.class) {
			// A null or empty list posts success without any update.
			if(mList != null && mList.length > 0){
				for( tmp =  0;tmp < mList.length;tmp++){					
					byte[] capk = utils.hexStr2HexByte(mList[tmp]);
					ret = mArqEmvFile.emvCapkUpdate(capk, capk.length);
					if(ret < 0){
						// Only -3, -4 and -5 map to results here. The first failure ends the run.
						if(ret == -3){
							result = WtCallback.WtEmvParamUpdateErrResult.EMV_LIB_LOAD_FAIL;
						}else if(ret == -4){
							result = WtCallback.WtEmvParamUpdateErrResult.EMV_FILE_OPER_FAIL;
						}else if(ret == -5){
							result = WtCallback.WtEmvParamUpdateErrResult.EMV_PARAM_PARSE_FAIL;
						}
						mHandler.post(new Runnable() {					
							@Override
							public void run() {
								mListener.onErr(result,tmp);		
							}
						});
						return;
					}
				}				
			}
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mListener.onSucc();
				}
			});
			
		}
	}

}
