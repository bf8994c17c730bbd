/*
 * Integer codes for Message.what that name Bluetooth events. IDean_BlueToothConnHandler dispatches
 * codes 1 through 7.
 */
package com.talmeria.bluetooth;

public interface IDean_IBlueToothMsg {
    static final int MSG_BLUETOOTH_FOUND = 1;
    static final int MSG_BLUETOOTH_CONNECT_SUCCESS = 2;
    static final int MSG_BLUETOOTH_CONNECT_FAILED = 3;
    static final int MSG_BLUETOOTH_DISCONNECT = 4;
    static final int MSG_BLUETOOTH_CLOSE = 5;

    static final int MSG_BLUETOOTH_CONNECTING = 6;
    static final int MSG_BLUETOOTH_DISCONNECTING = 7;
    /**
     * Codes 8 and 9 have no case in IDean_BlueToothConnHandler.dispatchMessage, so it drops them.
     */
    static final int MSG_BLUETOOTH_FOUND_FINISH = 8;
    static final int MSG_BLUETOOTH_NO_SUPPORT = 9;
}
