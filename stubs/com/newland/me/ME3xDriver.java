/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.me;

/** The driver for ME3x-family readers (ME15 included); DeviceManager.init loads it by class name. */
public class ME3xDriver {
    public static final String VERSION = "ME3x-2.3.0-standin";
}
