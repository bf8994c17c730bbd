/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.me;

/** Entry point of the SDK. */
public class ConnUtils {
    private static DeviceManager manager;

    public static synchronized DeviceManager getDeviceManager() {
        if (manager == null) {
            manager = new ME3xDeviceManager();
        }
        return manager;
    }
}
