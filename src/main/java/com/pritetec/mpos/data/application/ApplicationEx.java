/*
 * Application subclass that publishes its instance through the static get() once onCreate has run.
 * It also holds the current POSData and shows long toasts centered on screen.
 */
package com.pritetec.mpos.data.application;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

import com.pritetec.mpos.data.pos.POSData;

public class ApplicationEx extends Application {

	private static ApplicationEx application;

	/**
	 * Returns null before onCreate has run.
	 */
	public static ApplicationEx get() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	/**
	 * Null until initPOSData runs. Each call replaces it with a fresh POSData that reloads its
	 * saved values from preferences.
	 */
	public POSData mPOSData;

	public void initPOSData() {
		mPOSData = new POSData();
	}

	public void alertToast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
