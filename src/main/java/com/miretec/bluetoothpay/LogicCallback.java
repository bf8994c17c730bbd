/*
 * Receives results from BaseLogic subclasses: PaymentLogic reports registration through onResult
 * and payments through notifyEnv, from a worker thread.
 */
package com.miretec.bluetoothpay;

import com.miretec.app.AppData;
import com.miretec.app.AppEnv;

import java.util.HashMap;

public interface LogicCallback {
	void notifyAppData(final AppData env, final HashMap hashData);
	void notifyEnv(final AppEnv env, final HashMap hashData);
	void onResult(final HashMap hashData);
}
