package com.miretec.zxing.diff;

import android.os.Handler;
import android.os.Looper;

/*
 * Decode thread that runs its own message loop.
 */
final class DeviceScanDecodeThread extends Thread {

	/**
	 * Bundle key under which a decode message carries the barcode bitmap.
	 */
	public static final String					BARCODE_BITMAP		= "barcode_bitmap";

	private Handler								handler;
	
	Handler getHandler() 
	{
		return handler;
	}

	/**
	 * Prepares a Looper for this thread and blocks in its loop until that looper quits.
	 */
	@Override public void run() 
	{
		Looper.prepare();
		Looper.loop();
	}

}
