package com.talmeria.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.talmeria.arqII.DataTransmit;
import android.util.Log;

import com.talmeria.bluetooth.three.IDean_BlueToothApi;

/**
 * The card reader over Bluetooth SPP (RFCOMM), on IDean_BlueToothApi, which holds the one open
 * connection. getDataTransmit gives the pipe ArqService frames go through.
 */
public class WtBluetoothDevice implements WtBtDeviceListener {

	private static final String TAG = "WtBluetoothDevice";

	private final Context mContext;
	private final boolean mDebug;
	private volatile boolean mConnected = false;
	private WtBtListener.ConnectListerner mConnectListener;

	private final DataTransmit mDataTransmit = new DataTransmit() {
		@Override
		public int _arq_send_frame(byte[] frame) {
			if (!mConnected || frame == null) {
				return -1;
			}
			write(frame);
			return 0;
		}

		@Override
		public byte[] _arq_receive_frame() {
			return mConnected ? read() : null;
		}
	};

	public WtBluetoothDevice(Context context, boolean debug) {
		mContext = context;
		mDebug = debug;
	}

	public DataTransmit getDataTransmit() {
		return mDataTransmit;
	}

	/**
	 * Connects to the reader at mac, blocking the calling thread, and reports Connecting, then
	 * ConnectSuccess or ConnectFail, on that thread.
	 */
	public void conectionDevice(String mac, WtBtListener.ConnectListerner listener) {
		mConnectListener = listener;
		if (listener != null) {
			listener.onBlueToothDevice_Connecting();
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		int ret = -1;
		if (adapter != null && mac != null && BluetoothAdapter.checkBluetoothAddress(mac)) {
			ret = connect(adapter.getRemoteDevice(mac));
		}
		if (listener != null) {
			if (ret == 0) {
				listener.onBlueToothDevice_ConnectSuccess();
			} else {
				listener.onBlueToothDevice_ConnectFail();
			}
		}
	}

	/**
	 * @return 0 when connected, -1 otherwise
	 */
	@Override
	public int connect(BluetoothDevice device) {
		if (mConnected) {
			disconnect();
		}
		mConnected = device != null && IDean_BlueToothApi.connectDevice(device);
		if (mDebug) {
			Log.d(TAG, "connect " + device + ": " + mConnected);
		}
		return mConnected ? 0 : -1;
	}

	/**
	 * The bytes waiting from the reader, or null.
	 */
	@Override
	public byte[] read() {
		return IDean_BlueToothApi.transCommand_Receive();
	}

	@Override
	public void write(byte[] data) {
		if (data != null) {
			IDean_BlueToothApi.transCommand_Send(data);
		}
	}

	/**
	 * Closes the connection and reports Disconnect to the last connect listener.
	 */
	@Override
	public void disconnect() {
		if (!mConnected) {
			return;
		}
		mConnected = false;
		IDean_BlueToothApi.disconnectDevice();
		if (mConnectListener != null) {
			mConnectListener.onBlueToothDevice_Disconnect();
		}
	}

	@Override
	public void close() {
		disconnect();
	}

	@Override
	public boolean getConnectState() {
		return mConnected;
	}
}
