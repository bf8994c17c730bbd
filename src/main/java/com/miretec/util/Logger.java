/*
 * Wraps android.util.Log's five levels behind a compile-time DEBUG switch; with DEBUG false, as
 * here, every call does nothing.
 */
package com.miretec.util;

import android.util.Log;

public class Logger {
	/**
	 * Set to true to send these messages to Logcat.
	 */
	private static final boolean DEBUG = false;

	public static void verbose(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, msg);
	}

	public static void warning(String tag, String msg) {
		if (DEBUG)
			Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, msg);
	}
}
