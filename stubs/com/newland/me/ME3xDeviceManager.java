/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.me;

import android.content.Context;
import android.os.Handler;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

/** The device manager over the ME3x driver: one connection at a time to the reader at the given address. */
class ME3xDeviceManager implements DeviceManager {
    private DeviceConnParams params;
    private DeviceEventListener<ConnectionCloseEvent> closeListener;
    private String driverVersion;
    private ME15Device device;

    @Override
    public synchronized void init(Context context, String driverName, DeviceConnParams params,
                                  DeviceEventListener<ConnectionCloseEvent> listener) {
        try {
            Class<?> driver = Class.forName(driverName);
            driverVersion = (String) driver.getField("VERSION").get(null);
        } catch (Exception e) {
            throw new DeviceRTException(-1, "driver not found: " + driverName, e);
        }
        if (device != null) {
            disconnect();
        }
        this.params = params;
        this.closeListener = listener;
    }

    @Override
    public synchronized void connect() {
        if (params == null) {
            throw new DeviceRTException(-2, "device manager not initialised");
        }
        if (device != null) {
            return;
        }
        ME15Reader reader = ME15Reader.get();
        if (!reader.accepts(params.getAddress())) {
            throw new DeviceRTException(-3, "bluetooth connect failed: " + params.getAddress());
        }
        device = new ME15Device(reader);
    }

    @Override
    public void disconnect() {
        DeviceEventListener<ConnectionCloseEvent> listener;
        synchronized (this) {
            if (device == null) {
                return;
            }
            device.close();
            device = null;
            listener = closeListener;
        }
        if (listener != null) {
            final DeviceEventListener<ConnectionCloseEvent> l = listener;
            final ConnectionCloseEvent event = new ConnectionCloseEvent(true, null);
            Handler h = l.getUIHandler();
            if (h != null) {
                h.post(new Runnable() {
                    public void run() {
                        l.onEvent(event, null);
                    }
                });
            } else {
                l.onEvent(event, null);
            }
        }
    }

    @Override
    public void destroy() {
        disconnect();
        synchronized (this) {
            params = null;
            closeListener = null;
        }
    }

    @Override
    public synchronized Device getDevice() {
        return device;
    }

    @Override
    public synchronized DeviceConnState getDeviceConnState() {
        if (device != null) {
            return DeviceConnState.CONNECTED;
        }
        return params == null ? DeviceConnState.NOT_INIT : DeviceConnState.INITIALIZED;
    }

    @Override
    public String getCurrentDriverVersion() {
        return driverVersion;
    }
}
