/*
 * Loads a list of hex-encoded EMV AID entries through ArqEmvFile on whatever thread runs it. It
 * then posts onSucc, or onErr with the failing index, through the Handler. The class-level lock
 * keeps two AID update tasks from updating at the same time.
 */
package com.talmeria.sdk.iii;

import android.os.Handler;
import android.talmeria.arqII.ArqEmvFile;

public class EmvAidUpdateTask implements Runnable {
	ArqEmvFile mArqEmvFile;
	String[]  mList;
	Handler mHandler;
	WtCallback.WtEmvParamUpdate mListener;
	/**
	 * Kept as a field so the posted runnable can read the failing index. The return right after
	 * the post keeps it unchanged.
	 */
	int tmp;
	WtCallback.WtEmvParamUpdateErrResult result;
	
	public EmvAidUpdateTask(final WtCallback.WtEmvParamUpdate wtEmvParamUpdate,ArqEmvFile af,String[]  list,Handler h){
		this.mArqEmvFile  = af;
		this.mList = list;
		this.mHandler = h;
		this.mListener = wtEmvParamUpdate;
	}
	
	@Override
	public void run() {
		int ret;
		synchronized (EmvAidUpdateTask.class) {
			// A null or empty list skips the loop and reports success.
			if(mList != null && mList.length > 0){
				for( tmp =  0;tmp < mList.length;tmp++){
					byte[] aid = utils.hexStr2HexByte(mList[tmp]);
					ret = mArqEmvFile.emvAidUpdate(aid, aid.length);
					if(ret < 0){
						// Codes -3 to -6 map to error results. The first failing entry stops the
						// update, so later entries are not sent.
						if(ret == -3){
							result = WtCallback.WtEmvParamUpdateErrResult.EMV_LIB_LOAD_FAIL;
						}else if(ret == -4){
							result = WtCallback.WtEmvParamUpdateErrResult.EMV_FILE_OPER_FAIL;
						}else if(ret == -5){
							result = WtCallback.WtEmvParamUpdateErrResult.EMV_PARAM_PARSE_FAIL;
						}else if(ret == -6){
							result = WtCallback.WtEmvParamUpdateErrResult.EMV_MUST_ELEM_MISS;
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
