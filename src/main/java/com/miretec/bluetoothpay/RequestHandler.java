/*
 * Abstract stage handler that keeps one RequestCallback, set through setCallback. Subclasses
 * supply the environment, init, prepare, execute, complete, error and cancel hooks, each given its
 * data as a HashMap.
 */
package com.miretec.bluetoothpay;

import com.miretec.app.AppEnv;

import java.util.HashMap;

public abstract class RequestHandler {

	RequestCallback callback;
	
	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}
	public abstract void onEnvironment(AppEnv env, HashMap hashData);
	public abstract void onInit(HashMap hashData); 
	public abstract void onPrepare(HashMap hashData); 
	public abstract void onExecute(HashMap hashData); 
	public abstract void onComplete(HashMap hashData); 
	public abstract void onError2(HashMap hashData); 
	public abstract void onCancel(HashMap hashData); 

}
