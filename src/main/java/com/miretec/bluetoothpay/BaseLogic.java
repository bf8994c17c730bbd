/*
 * Abstract base for transaction logic. It holds the LogicCallback that subclasses such as
 * PaymentLogic report through, and declares the three request operations they implement.
 */
package com.miretec.bluetoothpay;

import com.miretec.app.AppData;
import com.miretec.app.AppEnv;

import java.util.HashMap;

public abstract class BaseLogic {

	LogicCallback callback;
	
	public void setCallback(LogicCallback callback) {
		this.callback = callback;
	}
	public abstract void processAppData(AppData env, HashMap hashData);
	public abstract void receivables(AppEnv env, HashMap hashData);
	public abstract void register2(HashMap hashData);
}
