/*
 * Contract for a Bluetooth device link: connect to a BluetoothDevice, exchange raw bytes,
 * disconnect or close, and report whether it is connected. It also declares connection states and
 * two string keys.
 */
package com.talmeria.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface WtBtDeviceListener {
	enum BT_STATE {
		STATE_NONE, STATE_CONNECT_FAIL, STATE_CONNECTING, STATE_CONNECT_SUCCESS, STATE_DISCONNECT,
	}

	public static final String DEVICE_NAME = "device_name"; // 设备名称
	public static final String TOAST = "toast"; // Toast

	public int connect(BluetoothDevice device);

	public byte[] read();

	public void write(byte[] write);

	public void disconnect();

	public void close();

	public boolean getConnectState();
}
