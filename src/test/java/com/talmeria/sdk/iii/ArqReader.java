/*
 * Connects WtDevContrl to the reader over Robolectric Bluetooth, where ShadowArqSocket places an
 * ArqDevice behind the socket, and polls the main looper. connect must run before any WtDevContrl
 * call in a test, and close after the last one. The WtBluetoothDevice they share is kept in a
 * static field between the two calls.
 */
package com.talmeria.sdk.iii;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.talmeria.bluetooth.ShadowArqSocket;
import com.talmeria.bluetooth.WtBluetoothDevice;
import com.talmeria.bluetooth.WtBtListener;

import java.util.concurrent.Callable;

import stub.arqdevice.ArqDevice;

/** Connects WtDevContrl to the reader stand-in over Bluetooth, as the app does, and waits on the main looper. */
final class ArqReader {

    static WtBluetoothDevice bt;

    static ArqDevice connect(WtDevContrl ctl) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        bt = new WtBluetoothDevice(RuntimeEnvironment.getApplication(), false);
        ctl.initDev(RuntimeEnvironment.getApplication(), bt.getDataTransmit());
        // A one-element array lets the anonymous listener set the flag.
        final boolean[] ok = new boolean[1];
        bt.conectionDevice("00:11:22:AA:BB:CC", new WtBtListener.ConnectListerner() {
            public void onBlueToothDevice_ConnectSuccess() {
                ok[0] = true;
            }

            public void onBlueToothDevice_ConnectFail() {
            }

            public void onBlueToothDevice_Disconnect() {
            }

            public void onBlueToothDevice_Connecting() {
            }
        });
        // The flag is read as soon as conectionDevice returns, with no waiting, so success must be
        // reported during that call or the test fails at once.
        if (!ok[0]) {
            throw new AssertionError("no connection");
        }
        // Returns the device the shadow created on this connect.
        return ShadowArqSocket.device;
    }

    /**
     * The controller is destroyed first, then the Bluetooth link it used is closed.
     */
    static void close(WtDevContrl ctl) {
        ctl.destroy();
        bt.close();
    }

    /**
     * Polls done every 20 ms and runs due main-looper tasks between polls; it fails after 15 s.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private ArqReader() {
    }
}
