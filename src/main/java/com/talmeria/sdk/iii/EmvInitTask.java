/*
 * Starts the EMV kernel for id on the calling thread and posts the resulting EmvInitState to the
 * listener through mHandler. A lock on the class object keeps two instances from running at once.
 * Codes -3, -4 and -5 reload config, AIDs and CAPKs and then start the kernel again.
 * isForceConfigInit takes that reload path even after a successful first start.
 */
package com.talmeria.sdk.iii;

import android.os.Handler;
import android.talmeria.arqII.ArqEmvCommon;

public class EmvInitTask implements Runnable {

	WtCallback.WtEmvInitCallback mListener;
	Handler mHandler;

	int id;
	WtCallback.EmvInitState mState;
	EmvConfigInit emvConfigInit;
	ArqEmvCommon arqEmvCommon;
	boolean isForceConfigInit;

	public EmvInitTask(WtCallback.WtEmvInitCallback listener, int id,
			boolean isForceConfigInit, Handler handler,
			ArqEmvCommon arqEmvCommon, EmvConfigInit emvConfigInit) {
		mListener = listener;
		this.id = id;
		this.isForceConfigInit = isForceConfigInit;
		mHandler = handler;
		this.arqEmvCommon = arqEmvCommon;
		this.emvConfigInit = emvConfigInit;
	}

	@Override
	public void run() {
		// mState is written before the post, so the posted runnable reads the finished state.
		synchronized (EmvInitTask.class) {
			mState = emvInit();
			mHandler.post(new Runnable() {
				public void run() {
					mListener.onGetEmvInitState(mState);
				}
			});
		}
	}
	
	private WtCallback.EmvInitState emvInit(){
		WtCallback.EmvInitState state;
		int ret = arqEmvCommon.emvInit(id);
		// The first emvInit call still runs; only its result is replaced.
		if (isForceConfigInit) {
			ret = -3;
		}
		switch (ret) {
		case 0:
			state = WtCallback.EmvInitState.EMVINIT_SUCC;
			break;
		case -1:
			state = WtCallback.EmvInitState.EMVINIT_IO_ERR;
			break;
		case -2:
			state = WtCallback.EmvInitState.EMVLIB_LOAD_ERR;
			break;
		// 重新加载文件
		case -5:
		case -4:
		case -3:
			// Success needs all three loads to pass and the second emvInit to return 0.
			state = emvConfigInit() ? WtCallback.EmvInitState.EMVINIT_SUCC
					: WtCallback.EmvInitState.EMVFILE_LOAD_ERR;
			if (state == WtCallback.EmvInitState.EMVINIT_SUCC
					&& arqEmvCommon.emvInit(id) != 0)
				state = WtCallback.EmvInitState.EMVINIT_OTHER_ERR;
			break;
		default:
			state = WtCallback.EmvInitState.EMVINIT_OTHER_ERR;
			break;
		}
		return state;
	}

	/**
	 * Loads run in order config, AID, CAPK, and the first negative result stops the rest.
	 */
	private boolean emvConfigInit() {
		if (emvConfigInit.setEmvConfig() < 0) {
			return false;
		}
		if (emvConfigInit.setEmvAid() < 0) {
			return false;
		}
		if (emvConfigInit.setEmvCapk() < 0) {
			return false;
		}
		return true;
	}
}
