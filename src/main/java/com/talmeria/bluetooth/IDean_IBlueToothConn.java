/*
 * Declares callbacks for Bluetooth discovery and connection events. Extending IDean_IBlueToothMsg
 * gives implementers the codes that IDean_BlueToothConnHandler maps onto these methods.
 */
package com.talmeria.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface IDean_IBlueToothConn extends IDean_IBlueToothMsg {
    void onBlueToothDevice_Found(BluetoothDevice dev);

    void onBlueToothDevice_ConnectSuccess();

    void onBlueToothDevice_ConnectFail();

    void onBlueToothDevice_Disconnect();

    void onBlueToothDevice_CloseBluetooth();

    void onBlueToothDevice_Connecting();

    void onBlueToothDevice_Disconnecting();
}
