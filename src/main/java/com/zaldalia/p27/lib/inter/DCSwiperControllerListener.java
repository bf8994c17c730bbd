/*
 * Callbacks through which a card swiper controller reports device discovery and connection, card
 * swipe progress, returned card and device data, and errors.
 */
package com.zaldalia.p27.lib.inter;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

import java.util.List;
import java.util.Map;

public interface DCSwiperControllerListener {
    
    // device connection messages
    public void onWaitingForDevice();

    public void onDeviceScanning();

    public void onDeviceScanStopped();

    public void onDeviceConnected();

    public void onDeviceConnectedFailed();
    
    public void onDeviceDisconnected();
   
    /**
     * Receives the current list of discovered BLE devices each time it changes.
     */
    public void onDeviceListRefresh(List<DcBleDevice> devList);
    
    // card swipe messages
    public void onWaitingForCardSwipe();

    public void onTimeout();

    /**
     * Card data arrives as a string-to-string map.
     */
    public void onReturnCardInfo(Map<String, String> cardInfo);
    
    // device messages
    public void onNeedInsertICCard();
    
    /**
     * Device details also arrive as a string-to-string map.
     */
    public void onReturnDeviceInfo(Map<String, String> deviceInfo);
    
    // error message
    public void onError(int errorCase);
}
