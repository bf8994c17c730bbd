/*
 * Routes Bluetooth status messages posted to this Handler to the matching callback from
 * IDean_IBlueToothConn, and leaves the callbacks to subclasses. The codes in Message.what come
 * from IDean_IBlueToothMsg through that interface.
 */
package com.talmeria.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

public abstract class IDean_BlueToothConnHandler extends Handler implements
        IDean_IBlueToothConn {

    @Override
    public void dispatchMessage(Message msg) {

        // Overriding dispatchMessage instead of handleMessage skips the Handler's usual
        // posted-Runnable and Callback handling. Codes with no case here, such as FOUND_FINISH and
        // NO_SUPPORT, are dropped.
        switch (msg.what) {
        case MSG_BLUETOOTH_CONNECT_SUCCESS:
            onBlueToothDevice_ConnectSuccess();

            break;
        case MSG_BLUETOOTH_CONNECT_FAILED:
            onBlueToothDevice_ConnectFail();

            break;
        case MSG_BLUETOOTH_DISCONNECT:
            onBlueToothDevice_Disconnect();

            break;

        case MSG_BLUETOOTH_CLOSE:
            onBlueToothDevice_CloseBluetooth();

            break;
        case MSG_BLUETOOTH_CONNECTING:
            onBlueToothDevice_Connecting();

            break;
        case MSG_BLUETOOTH_DISCONNECTING:
            onBlueToothDevice_Disconnecting();

            break;
        case MSG_BLUETOOTH_FOUND:

            // A FOUND message with no device in obj is ignored, so onBlueToothDevice_Found never
            // receives null from this path.
            if (msg.obj != null) {
                BluetoothDevice dev = (BluetoothDevice) msg.obj;
                onBlueToothDevice_Found(dev);
            }
            break;

        default:
            break;
        }
    }

}
