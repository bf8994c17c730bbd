/*
 * Runs the factory PED initialisation under a class-level lock, then posts onSucc when it returns
 * 0, or onErr with the code otherwise.
 */
package com.talmeria.sdk.iii;

import android.os.Handler;
import android.talmeria.arqII.ArqFactoryInit;

public class PedTask implements Runnable {

	WtCallback.WtFactoryInit mListener;
	Handler mHandler;
	ArqFactoryInit arqFactoryInit;

	int ret;

	public PedTask(WtCallback.WtFactoryInit listener, Handler handler, ArqFactoryInit arqFactoryInit) {
		mListener = listener;
		mHandler = handler;
		this.arqFactoryInit = arqFactoryInit;		
	}

	@Override
	public void run() {
		synchronized (PedTask.class) {
			ret = arqFactoryInit.ped();
			
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (ret == 0 ){
						mListener.onSucc();
					} else {
						mListener.onErr(ret);
					}
					
				}
			});	
		}

	}
}
