/*
 * Routes card-reader requests to a NoKeyBluetoothDevice, and acts only when the parameter map's
 * whosn entry is "6"; for any other value or a missing key it does nothing. Each entry point
 * fetches the device stored in AppData, creates and stores one if it is absent, points its
 * callback at the caller's callback, then calls one device method. initDevice calls onPrepare,
 * connDevice2 calls onExecute, sendCommand calls onError2, processCommand calls onEnvironment and
 * openDevice calls onCancel. The static yinDianDevice field is overwritten on every matching call,
 * so the AppData copy is the one that persists.
 */
package com.miretec.factory;

import com.miretec.app.AppData;
import com.miretec.app.AppEnv;
import com.miretec.app.Constants;
import com.miretec.bluetoothpay.NoKeyBluetoothDevice;
import com.miretec.bluetoothpay.RequestCallback;
import com.miretec.util.Logger;

import java.util.HashMap;

/**
 * 
 * 工厂模式
 *
 */
public class BlueSimpleFactory {
	private static final String tag = "BlueSimpleFactory";

	private static NoKeyBluetoothDevice yinDianDevice = null;

	/**
	 * 初始化
	 */
	public static void initDevice(AppEnv appEnv, RequestCallback callback, HashMap paramMap) {

		// The whosn value must be stored as a String. "6".equals tolerates null, so a missing key
		// simply skips the device.
		final String whosn = (String) paramMap.get(Constants.WHOSN_KEY);
		if ("6".equals(whosn)) {
			yinDianDevice = appEnv.getAppData().getYinDianDevice();
			// Reuses the device already in AppData. Both branches set the callback, so the latest
			// caller receives results and any earlier callback is replaced.
			if (yinDianDevice == null) {
				yinDianDevice = new NoKeyBluetoothDevice();
				appEnv.getAppData().setYinDianDevice(yinDianDevice);
				yinDianDevice.setCallback(callback);
			} else {
				yinDianDevice.setCallback(callback);
			}
			yinDianDevice.onPrepare(paramMap);
		}
	}

	/**
	 * 组合连接步骤
	 */
	public static void connDevice2(AppEnv appEnv, RequestCallback callback, HashMap<String, Object> paramMap) {
		Logger.debug(tag, "connDevice()...");
		final String whosn = (String) paramMap.get(Constants.WHOSN_KEY);
		if ("6".equals(whosn)) {
			yinDianDevice = appEnv.getAppData().getYinDianDevice();
			if (yinDianDevice == null) {
				yinDianDevice = new NoKeyBluetoothDevice();
				appEnv.getAppData().setYinDianDevice(yinDianDevice);
				yinDianDevice.setCallback(callback);
			} else {
				yinDianDevice.setCallback(callback);
			}
			// Puts the shared AppData into the caller's own map before executing, so the device
			// can reach it. openDevice expects this same "appData" entry.
			paramMap.put("appData", appEnv.getAppData());
			yinDianDevice.onExecute(paramMap);
		}
	}

	public static void sendCommand(AppEnv appEnv, RequestCallback callback, HashMap paramMap) {
		final String whosn = (String) paramMap.get(Constants.WHOSN_KEY);
		if ("6".equals(whosn)) {
			yinDianDevice = appEnv.getAppData().getYinDianDevice();
			if (yinDianDevice == null) {
				yinDianDevice = new NoKeyBluetoothDevice();
				appEnv.getAppData().setYinDianDevice(yinDianDevice);
				yinDianDevice.setCallback(callback);
			} else {
				yinDianDevice.setCallback(callback);
			}
			yinDianDevice.onError2(paramMap);
		}
	}

	public static void processCommand(AppEnv appEnv, RequestCallback callback, HashMap paramMap) {
		final String whosn = (String) paramMap.get(Constants.WHOSN_KEY);
		if ("6".equals(whosn)) {
			yinDianDevice = appEnv.getAppData().getYinDianDevice();
			if (yinDianDevice == null) {
				yinDianDevice = new NoKeyBluetoothDevice();
				appEnv.getAppData().setYinDianDevice(yinDianDevice);
				yinDianDevice.setCallback(callback);
			} else {
				yinDianDevice.setCallback(callback);
			}
			yinDianDevice.onEnvironment(appEnv, paramMap);
		}
	}

	public static void openDevice(RequestCallback callback, HashMap paramMap) {

		final String whosn = (String) paramMap.get(Constants.WHOSN_KEY);
		// Takes AppData from the map rather than from AppEnv, so callers must put it under
		// "appData" as connDevice2 does. It is read before the whosn check but only used when
		// whosn is "6".
		AppData appData = (AppData) paramMap.get("appData");
		if ("6".equals(whosn)) {
			yinDianDevice = appData.getYinDianDevice();
			if (yinDianDevice == null) {
				yinDianDevice = new NoKeyBluetoothDevice();
				appData.setYinDianDevice(yinDianDevice);
				yinDianDevice.setCallback(callback);
			} else {
				yinDianDevice.setCallback(callback);
			}
			yinDianDevice.onCancel(paramMap);
		}
	}

}
