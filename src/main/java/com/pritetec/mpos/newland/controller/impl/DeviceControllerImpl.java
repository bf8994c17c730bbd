/*
 * Implements DeviceController as a lazily created singleton over one static DeviceManager. init
 * fetches the manager and must run before other calls, which otherwise throw DeviceRTException -2.
 * Module calls go through connectedDevice, which throws -4 when no device is connected. PIN
 * encryption, MAC and key loading all use the device's PIN input module and the fixed key slots.
 */
package com.pritetec.mpos.newland.controller.impl;

import android.content.Context;

import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.pritetec.mpos.newland.controller.DeviceController;
import com.pritetec.mpos.newland.controller.TransferListener;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * DeviceController over the NewLand ME3x SDK. Working key slots: 1 main key, 2 PIN key, 3 MAC
 * key, 4 track (data) key.
 */
public class DeviceControllerImpl implements DeviceController {

	private static final int MAIN_KEY_INDEX = 1;
	private static final int PIN_KEY_INDEX = 2;
	private static final int MAC_KEY_INDEX = 3;
	private static final int TRACK_KEY_INDEX = 4;

	/**
	 * Public and static, so code outside the singleton can reach it; each init call replaces it.
	 */
	public static DeviceManager deviceManager;
	private static DeviceControllerImpl instance;

	public static synchronized DeviceControllerImpl getInstance() {
		if (instance == null) {
			instance = new DeviceControllerImpl();
		}
		return instance;
	}

	private DeviceControllerImpl() {
	}

	@Override
	public void init(Context context, String driverName, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener) {
		deviceManager = ConnUtils.getDeviceManager();
		deviceManager.init(context, driverName, params, listener);
	}

	@Override
	public void connect() throws Exception {
		checkInit();
		deviceManager.connect();
	}

	@Override
	public void destroy() {
		// Does nothing if init never ran; the manager stays assigned after destroy.
		if (deviceManager != null) {
			deviceManager.destroy();
		}
	}

	@Override
	public String getCurrentDriverVersion() {
		checkInit();
		return deviceManager.getCurrentDriverVersion();
	}

	@Override
	public DeviceManager.DeviceConnState getDeviceConnState() {
		checkInit();
		return deviceManager.getDeviceConnState();
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		return connectedDevice().getDeviceInfo();
	}

	@Override
	public Device getDevice() {
		checkInit();
		return deviceManager.getDevice();
	}

	@Override
	public void clearScreen() {
		((LCD) connectedDevice().getStandardModule(ModuleType.COMMON_LCD)).clearScreen();
	}

	@Override
	public void getIcSecondTrack(String amount, String prompt, long timeout, TimeUnit unit, TransferListener listener) {
		EmvModule emv = (EmvModule) connectedDevice().getStandardModule(ModuleType.COMMON_EMV);
		// amount must be decimal text such as 10.00, or BigDecimal throws NumberFormatException;
		// the second amount is zero, and the listener receives the EMV callbacks.
		emv.getEmvTransController(listener).startEmv(new BigDecimal(amount), BigDecimal.ZERO, true);
	}

	@Override
	public byte[] encrypt(WorkingKey workingKey, byte[] data) {
		return pinInput().encrypt(workingKey, data);
	}

	@Override
	public byte[] caculateMac(byte[] data) {
		// The MAC is always computed with the key in slot 3.
		return pinInput().calcMac(new WorkingKey(MAC_KEY_INDEX), data);
	}

	@Override
	public void updateWorkingKey(WorkingKeyType type, byte[] key, byte[] checkValue) {
		int index;
		// PIN keys go to slot 2, MAC keys to slot 3 and any other type to slot 4; all are loaded
		// under the main key in slot 1, and checkValue is passed on to the device.
		switch (type) {
		case PININPUT:
			index = PIN_KEY_INDEX;
			break;
		case MAC:
			index = MAC_KEY_INDEX;
			break;
		default:
			index = TRACK_KEY_INDEX;
			break;
		}
		pinInput().loadWorkingKey(type, MAIN_KEY_INDEX, index, key, checkValue);
	}

	private PinInput pinInput() {
		return (PinInput) connectedDevice().getStandardModule(ModuleType.COMMON_PININPUT);
	}

	private void checkInit() {
		if (deviceManager == null) {
			// Thrown unchecked, so callers of methods without throws clauses still see it.
			throw new DeviceRTException(-2, "device controller not initialised");
		}
	}

	private Device connectedDevice() {
		// getDevice checks init first, so an uninitialised controller reports -2 before -4.
		Device device = getDevice();
		if (device == null) {
			throw new DeviceRTException(-4, "device not connected");
		}
		return device;
	}
}
