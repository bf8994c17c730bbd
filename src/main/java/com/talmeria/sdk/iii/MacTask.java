/*
 * Computes an 8-byte MAC over data under a class-level lock and posts it to the listener. The
 * first constructor selects macCalculate with algType 2. The second selects commMac with the given
 * algType, passing random decoded from hex as the parameter bytes. Only a return of exactly 0
 * counts as success; the mac buffer is sent in both cases.
 */
package com.talmeria.sdk.iii;

import android.os.Handler;
import android.talmeria.arqII.ArqEncryption;

public class MacTask implements Runnable {

	WtCallback.WtMacCallback mListener;
	Handler mHandler;
	ArqEncryption arqEncryption;
	int apiMode = 0;// 0: macCalculate接口 1: commMac接口

	byte[] data;
	byte[] mac;
	int ret;
	int algType = 0;
	String random;

	public MacTask(WtCallback.WtMacCallback listener, Handler handler,
			ArqEncryption arqEncryption, byte[] data) {
		apiMode = 0;
		mListener = listener;
		mHandler = handler;
		this.arqEncryption = arqEncryption;
		this.data = data;
		this.algType = 2;// default

	}
	public MacTask(WtCallback.WtMacCallback listener, Handler handler,
			ArqEncryption arqEncryption, int algType, byte[] data , String random) {
		apiMode = 1;
		mListener = listener;
		mHandler = handler;
		this.arqEncryption = arqEncryption;
		this.data = data;
		this.algType = algType;
		this.random = random;

	}

	@Override
	public void run() {
		synchronized (MacTask.class) {
			mac = new byte[8];
			if (apiMode == 0){
				ret = arqEncryption.macCalculate(algType, data, data.length,
						null, 0, mac);// 计算mac
			} else if (apiMode == 1){
				byte[] parabuf = utils.hexStr2HexByte(random);
				ret = arqEncryption.commMac(algType, data, data.length,
						parabuf, parabuf.length, mac);
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Any nonzero code, positive ones included, is reported as WT_FAIL.
					if (ret == 0){
						mListener.onGetMacResult(WtCallback.WtResult.WT_SUCC, ret, mac);
					} else {
						mListener.onGetMacResult(WtCallback.WtResult.WT_FAIL, ret, mac);
					}
				}
			});
		}

	}
}
