/*
 * Sets the device date, then reads the app version, the driver version (info 1) and the serial
 * number (info 2), each step only if the one before returned a non-negative length. errInfo is set
 * to the label of the step about to run, so a failure posts that label plus its code. Results
 * reach the listener through mHandler.
 */
package com.talmeria.sdk.iii;

import android.os.Handler;
import android.talmeria.arqII.ArqMisc;

public class GetDevInfoTask implements Runnable {

	WtCallback.WtGetDevInfoCallback mListener;
	Handler mHandler;
	ArqMisc arqMisc;

	int ret;
	String driveVer;
	String softwareVer;
	String sn;
	String errInfo;

	public GetDevInfoTask(WtCallback.WtGetDevInfoCallback listener, Handler handler,
			ArqMisc arqMisc) {
		mListener = listener;
		mHandler = handler;
		this.arqMisc = arqMisc;

	}

	@Override
	public void run() {
		synchronized (GetDevInfoTask.class) {
			// One 64-byte buffer is reused; each String takes only the first ret bytes, decoded
			// with the default charset.
			byte[] buf = new byte[64];
			errInfo = "设置系统时间 err = ";
			ret = arqMisc.setDate(utils.getCurrTime());
			if (ret >= 0) {
				errInfo = "获取应用版本号 err = ";
				ret = arqMisc.getRdpVer(buf);
				if (ret >= 0) {
					softwareVer = new String(buf, 0, ret);
					errInfo = "获取驱动版本号 err = ";
					ret = arqMisc.getSystemInfo(1, buf);
					if (ret >= 0) {
						driveVer = new String(buf, 0, ret);
						errInfo = "获取设备序列号 err = ";
						ret = arqMisc.getSystemInfo(2, buf);
						if (ret >= 0) {
							sn = new String(buf, 0, ret);
							mHandler.post(new Runnable() {
		
								@Override
								public void run() {
									mListener.onGetDevInfo(driveVer, softwareVer, sn);
								}
							});
							// Returning here skips the error post below.
							return;
						}
					}
				}
			}
			
			mHandler.post(new Runnable() {
	
				@Override
				public void run() {
					mListener.onGetDevInfoErr(errInfo + ret);
				}
			});
		}

	}
}
