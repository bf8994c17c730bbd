/*
 * Holds a found Bluetooth device's name, fixed at construction, and its address, which is a public
 * field that can be changed.
 */
package com.pritetec.mpos.data.entity;

/**
 * 搜索到的蓝牙设备
 */
public class BluetoothDeviceContext {

	private final String name;
	public String address;

	public BluetoothDeviceContext(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
