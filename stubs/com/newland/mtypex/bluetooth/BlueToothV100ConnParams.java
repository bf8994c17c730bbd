/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtypex.bluetooth;

import com.newland.mtype.conn.DeviceConnParams;

/** Classic Bluetooth (SPP, protocol V100) connection to the reader at a MAC address. */
public class BlueToothV100ConnParams implements DeviceConnParams {
    private final String address;

    public BlueToothV100ConnParams(String address) {
        this.address = address;
    }

    @Override
    public String getAddress() {
        return address;
    }
}
