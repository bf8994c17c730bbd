package com.talmeria.bluetooth;

import android.bluetooth.BluetoothSocket;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;

import stub.arqdevice.ArqDevice;

/**
 * Puts the card reader stand-in behind every RFCOMM socket the app connects: the device reads
 * what the app writes to the socket and writes the app's input; a reconnect in the same test keeps
 * the reader's keys. Use with {@code @Config(shadows = ShadowArqSocket.class)}; the last device is
 * in {@link #device}.
 */
@Implements(BluetoothSocket.class)
public class ShadowArqSocket extends ShadowBluetoothSocket {

    public static volatile ArqDevice device;
    public static String serial = "ARQ20160001";

    /** The app of the test the device was connected in: each test starts with a reader without keys. */
    private static Object deviceApp;

    @Implementation
    @Override
    protected void connect() throws IOException {
        super.connect();
        ArqDevice next = new ArqDevice(getOutputStreamSink(), getInputStreamFeeder(), serial);
        if (device != null) {
            device.stop();
            if (deviceApp == RuntimeEnvironment.getApplication()) {
                next.keepKeysOf(device);
            }
        }
        deviceApp = RuntimeEnvironment.getApplication();
        device = next.start();
    }
}
