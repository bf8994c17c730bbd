/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.conn;

/** How the driver reaches the reader. */
public interface DeviceConnParams {
    String getAddress();
}
