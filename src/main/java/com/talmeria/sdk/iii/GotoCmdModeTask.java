/*
 * Puts the device into command mode under a class-level lock, then posts onExit whatever
 * enterCmdMode returned; ret is stored but not given to the listener.
 */
package com.talmeria.sdk.iii;

import android.os.Handler;
import android.talmeria.arqII.ArqMisc;

public class GotoCmdModeTask implements Runnable {

	WtCallback.WtGotoCmdModeCallback mListener;
	Handler mHandler;
	ArqMisc arqMisc;

	int ret;
	byte[] mac;

	public GotoCmdModeTask(WtCallback.WtGotoCmdModeCallback listener,
			Handler handler, ArqMisc arqMisc) {
		mListener = listener;
		mHandler = handler;
		this.arqMisc = arqMisc;

	}

	@Override
	public void run() {
		synchronized (GotoCmdModeTask.class) {
			ret = arqMisc.enterCmdMode();
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mListener.onExit();
				}
			});
		}

	}
}
