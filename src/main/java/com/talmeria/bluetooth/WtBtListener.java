/*
 * Groups two callback contracts: one for connection-state changes, and one for search results, the
 * end of a search and missing Bluetooth support.
 */
package com.talmeria.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface WtBtListener {
	public interface ConnectListerner {
		void onBlueToothDevice_ConnectSuccess();

		void onBlueToothDevice_ConnectFail();

		void onBlueToothDevice_Disconnect();

		void onBlueToothDevice_Connecting();
	}

	public interface SearchListerner {
		void onBlueToothDevice_Found(BluetoothDevice device);

		void onBlueToothDevice_FoundFinish();

		void onBlueToothDevice_NoSupport();
	}
}
