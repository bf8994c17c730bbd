/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

/** Connects the app to one reader through a named driver. */
public interface DeviceManager {
    enum DeviceConnState { NOT_INIT, INITIALIZED, CONNECTED }

    void init(Context context, String driverName, DeviceConnParams params, DeviceEventListener<ConnectionCloseEvent> listener);

    /** Connects to the reader named by the parameters; throws DeviceRTException when it cannot be reached. */
    void connect();

    void disconnect();

    void destroy();

    /** The connected reader, or null when not connected. */
    Device getDevice();

    DeviceConnState getDeviceConnState();

    String getCurrentDriverVersion();
}
