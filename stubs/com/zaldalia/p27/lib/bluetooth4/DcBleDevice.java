/*
 * Stand-in for com.zaldalia.p27.lib.bluetooth4.DcBleDevice, a found BLE swiper of the zaldalia
 * P27 library (not served). Only named as the element type of
 * DCSwiperControllerListener.onDeviceListRefresh; nothing reads it.
 */
package com.zaldalia.p27.lib.bluetooth4;

public class DcBleDevice {
}
