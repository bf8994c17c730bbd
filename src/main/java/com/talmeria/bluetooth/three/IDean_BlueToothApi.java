/*
 * Keeps one Bluetooth connection in static state. connectDevice runs an IDean_ConnectCallable on a
 * single-thread executor, waits for the socket it yields, and wraps that socket in an
 * IDean_CommThread. The send, receive and disconnect methods all use that shared object, and they
 * do nothing, return null or return false until a connect has succeeded.
 */
package com.talmeria.bluetooth.three;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class IDean_BlueToothApi {
    
    /**
     * Stays null until the first successful connect, and each later success replaces it.
     */
    private static IDean_CommThread comm = null;
    
    /**
     * With one worker thread, connect attempts from different callers run one after another.
     */
    private static ExecutorService POOL = Executors.newFixedThreadPool(1);
    
    public static boolean connectDevice(BluetoothDevice remoteDevice) {
        
        // A shut-down executor rejects submit, so a new one is created first.
        if (POOL.isShutdown()) {
            POOL = Executors.newFixedThreadPool(1);
        }
        
        boolean retValue = false;
        try {
            Future<BluetoothSocket> result = POOL.submit(new IDean_ConnectCallable(remoteDevice));
            // get blocks the caller through every connection attempt the callable makes. An
            // exception thrown inside call arrives as ExecutionException and leaves the result
            // false.
            BluetoothSocket mLocalSocket = result.get();
            if (mLocalSocket != null) {
                comm = new IDean_CommThread(mLocalSocket);
                retValue = true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        
        return retValue;
    }

    /**
     * way packs the first connection method to try in its low four bits and an RFCOMM channel in
     * the bits above; IDean_ConnectCallable decodes it.
     */
    public static boolean connectDevice(BluetoothDevice remoteDevice, int way) {
        
        System.out.println("连接方式way:" + way);
        
        if (POOL.isShutdown()) {
            POOL = Executors.newFixedThreadPool(1);
        }
        
        boolean retValue = false;
        try {
            Future<BluetoothSocket> result = POOL.submit(new IDean_ConnectCallable(remoteDevice, way));
            BluetoothSocket mLocalSocket = result.get();
            if (mLocalSocket != null) {
                comm = new IDean_CommThread(mLocalSocket);
                retValue = true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        
        return retValue;
    }
    
    public static void transCommand_Send(byte[] send) {
        if (comm != null) {
            comm.send(send, send.length);
        }
    }
    
    /**
     * Returns null both when nothing is connected and when no bytes were waiting.
     */
    public static byte[] transCommand_Receive() {
        if (comm != null) {
            return comm.receiveBytes();
        }
        else {
            return null;
        }
    }
    
    public static boolean disconnectDevice() {
        boolean ret = false;
        if (comm != null) {
            comm.disconnect();
            ret = true;
        }
        return ret;
    }
}
