package com.talmeria.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Bluetooth discovery of card readers. Results arrive on the main thread: Found per device, then
 * FoundFinish; NoSupport when the phone has no Bluetooth.
 */
public class WtScanBtDevice {

	private static final String TAG = "WtScanBtDevice";

	private final Context mContext;
	private final boolean mDebug;
	private WtBtListener.SearchListerner mListener;
	private boolean mRegistered = false;
	private boolean mRestartPending = false;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			WtBtListener.SearchListerner l = mListener;
			if (l == null) {
				return;
			}
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (mDebug) {
					Log.d(TAG, "found " + device);
				}
				if (device != null) {
					l.onBlueToothDevice_Found(device);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				if (mRestartPending) {
					mRestartPending = false;
					BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					if (adapter != null && adapter.startDiscovery()) {
						return;
					}
				}
				unregister();
				l.onBlueToothDevice_FoundFinish();
			}
		}
	};

	public WtScanBtDevice(Context context, boolean debug) {
		mContext = context;
		mDebug = debug;
	}

	public void startScanDevice(WtBtListener.SearchListerner listener) {
		mListener = listener;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			if (listener != null) {
				listener.onBlueToothDevice_NoSupport();
			}
			return;
		}
		if (!mRegistered) {
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			mContext.registerReceiver(mReceiver, filter);
			mRegistered = true;
		}
		if (adapter.isDiscovering()) {
			// Restarts once the running discovery has ended, so its FINISHED is not taken for ours.
			mRestartPending = true;
			adapter.cancelDiscovery();
			return;
		}
		if (!adapter.startDiscovery()) {
			unregister();
			if (listener != null) {
				listener.onBlueToothDevice_FoundFinish();
			}
		}
	}

	public void stopDiscovering() {
		mRestartPending = false;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
		unregister();
		mListener = null;
	}

	private void unregister() {
		if (mRegistered) {
			mRegistered = false;
			mContext.unregisterReceiver(mReceiver);
		}
	}
}
