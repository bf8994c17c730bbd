/*
 * Opens an RFCOMM socket to one remote device by trying up to four connection methods in turn. It
 * returns the first socket that connects, or null if none does. The methods differ in secure or
 * insecure mode, and in whether they target the serial service record or a fixed channel reached
 * through reflection. The chosen method and the channel are static fields, so a success is
 * remembered and tried first by later instances, and a constructor given a way value changes them
 * for every instance. call runs on the executor thread of IDean_BlueToothApi and blocks through
 * each attempt.
 */
package com.talmeria.bluetooth.three;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.Callable;

public class IDean_ConnectCallable implements Callable<BluetoothSocket> {
    
    private static final String TAG = "ConnectCallable";

    // Well known SPP UUID
    private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    
    // 连接方式
    private static int conn_type = 0;
    
    // 信道
    private static int channel = 5;
    
    private BluetoothDevice device = null;
    /**
     * Every attempt cancels discovery on this adapter, because an active scan slows or disrupts
     * connect.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Leaves conn_type and channel as an earlier instance or call set them, so a plain connect
     * reuses the remembered method and channel.
     */
    public IDean_ConnectCallable(BluetoothDevice remoteDevice) {
        this.device = remoteDevice;
    }

    /**
     * The low four bits give the first method to try, 0 to 4. Values 5 to 15 match no branch in
     * call, which then returns null without any attempt.
     */
    public IDean_ConnectCallable(BluetoothDevice remoteDevice, int way) {
        this.device = remoteDevice;
        
        // 获取连接方式
        conn_type = way & 0b00001111;
        
        // 获取信道参数
        int the_cnl = (way >> 4);
        // The bits above select the channel. Way 0x32 gives conn_type 2 and channel 3. Way 0xD1
        // gives conn_type 1 and channel 13, which is out of range, so channel keeps its previous
        // value; that value is 5 only if no earlier instance changed it. A negative way shifts to
        // a negative value and is ignored the same way.
        if (the_cnl > 12 || the_cnl <= 0) {
            Log.d(TAG, "信道超出正常范围:" + the_cnl + "采用默认信道:" + channel);
        }
        else {
            channel = the_cnl;
        }
        
        Log.d(TAG, "初始化连接方式:" + conn_type + " 信道:" + channel);
    }

    /**
     * The remembered method is tried first, then the rest in ascending order; for example,
     * conn_type 3 tries way 3, then 1, 2 and 4. Each success writes its number back into the
     * static conn_type, so the next call starts with it. If all four return null, conn_type is
     * unchanged and null is returned.
     */
    @Override
    public BluetoothSocket call() throws Exception {
        
        BluetoothSocket localSocket = null;
        
        // 0 means no method is known yet, and it gives the same order as 1.
        if (conn_type == 0) {   //未知连接方式
            
            // An exception thrown by any attempt leaves call at once, for example a reflected
            // method missing in way 3 or 4. The remaining methods are then not tried, and
            // connectDevice reports failure.
            if (null != (localSocket = conn_Way1())) {
                Log.d(TAG, "way 1");
                conn_type = 1;
            }
            else if (null != (localSocket = conn_Way2())) {
                Log.d(TAG, "way 2");
                conn_type = 2;
            }
            else if (null != (localSocket = conn_Way3())) {
                Log.d(TAG, "way 3");
                conn_type = 3;
            }
            else if (null != (localSocket = conn_Way4())) {
                Log.d(TAG, "way 4");
                conn_type = 4;
            }
        }
        else if (conn_type == 1) {  //已知连接方式way 1
            
            Log.d(TAG, "way 1 type 1");
            if (null != (localSocket = conn_Way1())) {
                Log.d(TAG, "way 1");
                conn_type = 1;
            }
            else if (null != (localSocket = conn_Way2())) {
                Log.d(TAG, "way 2");
                conn_type = 2;
            }
            else if (null != (localSocket = conn_Way3())) {
                Log.d(TAG, "way 3");
                conn_type = 3;
            }
            else if (null != (localSocket = conn_Way4())) {
                Log.d(TAG, "way 4");
                conn_type = 4;
            }
        }
        else if (conn_type == 2) {  //已知连接方式way 2
            
            Log.d(TAG, "way 2 type 2");
            if (null != (localSocket = conn_Way2())) {
                Log.d(TAG, "way 2");
                conn_type = 2;
            }
            else if (null != (localSocket = conn_Way1())) {
                Log.d(TAG, "way 1");
                conn_type = 1;
            }
            else if (null != (localSocket = conn_Way3())) {
                Log.d(TAG, "way 3");
                conn_type = 3;
            }
            else if (null != (localSocket = conn_Way4())) {
                Log.d(TAG, "way 4");
                conn_type = 4;
            }
        }
        else if (conn_type == 3) {  //已知连接方式way 3
            
            Log.d(TAG, "way 3 type 3");
            if (null != (localSocket = conn_Way3())) {
                Log.d(TAG, "way 3");
                conn_type = 3;
            }
            else if (null != (localSocket = conn_Way1())) {
                Log.d(TAG, "way 1");
                conn_type = 1;
            }
            else if (null != (localSocket = conn_Way2())) {
                Log.d(TAG, "way 2");
                conn_type = 2;
            }
            else if (null != (localSocket = conn_Way4())) {
                Log.d(TAG, "way 4");
                conn_type = 4;
            }
        }
        else if (conn_type == 4) {  //已知连接方式way 4
            
            Log.d(TAG, "way 4 type 4");
            if (null != (localSocket = conn_Way4())) {
                Log.d(TAG, "way 4");
                conn_type = 4;
            }
            else if (null != (localSocket = conn_Way1())) {
                Log.d(TAG, "way 1");
                conn_type = 1;
            }
            else if (null != (localSocket = conn_Way2())) {
                Log.d(TAG, "way 2");
                conn_type = 2;
            }
            else if (null != (localSocket = conn_Way3())) {
                Log.d(TAG, "way 3");
                conn_type = 3;
            }
            
        }
        
        // Null here makes connectDevice return false.
        return localSocket;
    }
        
        // Way 3: insecure RFCOMM socket on a fixed channel
        public BluetoothSocket conn_Way3() throws Exception{

            // Way 3 looks up the non-public createInsecureRfcommSocket(int) of the device class by
            // reflection; getMethod throws NoSuchMethodException where it is absent. The socket
            // uses the static channel directly, with no service lookup.
            BluetoothSocket localSocket;

            // Discovery is cancelled both before the socket is created and again just before
            // connect, because a scan started in between would slow connect.
            mBluetoothAdapter.cancelDiscovery();

            // using reflection
            Method m = device.getClass().getMethod(
                    "createInsecureRfcommSocket", new Class[] { int.class });
            localSocket = (BluetoothSocket) m.invoke(device, channel);
            Log.e(TAG, "new method for creating socket");

            // perform operation only if the method is available
            if (localSocket == null) {
                Log.e(TAG, "Bluetooth Socket is null!");
                return null;
            } else {
                try {
                    mBluetoothAdapter.cancelDiscovery();
                    // connect blocks until the link is made or fails.
                    localSocket.connect();

                    return localSocket; //> Connection success

                } catch (Exception e) {
                    Log.e(TAG, "connect to " + device 
                                      + " failed using Insure bonding port.");
                    e.printStackTrace();
                    try {
                        // Any exception from connect is handled here, not only IOException. The
                        // socket is closed and a 5 second pause follows before call moves on to
                        // the next method.
                        localSocket.close(); //> Connection failed
                        Thread.sleep(5000);

                    } catch (Exception ex) {
                        Log.d(TAG, "unable close socket during connect failed, "
                                       + ex);
                    }
                    return null; //> Connection failed
                }
            }

        }
        
        // Way 4: secure RFCOMM socket on a fixed channel
        public BluetoothSocket conn_Way4() throws Exception{

            BluetoothSocket localSocket = null;

            mBluetoothAdapter.cancelDiscovery();

            // using reflection
            Method m = device.getClass().getMethod(
                    "createRfcommSocket", new Class[] { int.class });
            // Same as way 3, but through the secure createRfcommSocket(int) on the same static
            // channel.
            localSocket = (BluetoothSocket) m.invoke(device, channel);
            Log.e(TAG, "new method for creating socket");

            // perform operation only if the method is available
            if (localSocket == null) {
                Log.e(TAG, "Bluetooth Socket is null!");
                return null;
            } else {
                try {
                    mBluetoothAdapter.cancelDiscovery();
                    localSocket.connect();

                    return localSocket; //> Connection success
                } catch (IOException e) {
                    Log.d(TAG, "connect to " + device
                                   + " failed using secure bonding port");
                    e.printStackTrace();
                    try {
                        // Only IOException from connect is caught. If the 5 second sleep is
                        // interrupted, the inner handler does not catch the InterruptedException,
                        // so it leaves call.
                        localSocket.close(); //> Connection failed
                        Thread.sleep(5000);

                    } catch (IOException e2) {
                        Log.d(TAG, "unable close socket during connect failed, "
                                       + e2);
                    }
                    return null; //> Connection failed
                }
            }

        }
        
        // Way 1: insecure RFCOMM socket to the SPP service record
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public BluetoothSocket conn_Way1() throws Exception{

            BluetoothSocket localSocket = null;

            // Returning null here, rather than throwing, lets call fall through to the next
            // method.
            if (Build.VERSION.SDK_INT < 10/*GINGERBREAD_MR1*/) {
                // createInsecureRfcommSocketToServiceRecord is not available before API 10
                return null;
            } else {
                mBluetoothAdapter.cancelDiscovery();

                // The socket is bound to the serial UUID, so a service lookup at connect finds the
                // remote channel, unlike the fixed channel of ways 3 and 4.
                localSocket = device.createInsecureRfcommSocketToServiceRecord(
                        uuid);
                Log.e(TAG, "new method for creating socket");
                // proceed only if a socket was created
                if (localSocket == null) {
                    Log.e(TAG, "Bluetooth Socket is null!");
                    return null;
                } else {
                    try {
                        mBluetoothAdapter.cancelDiscovery();
                        localSocket.connect();

                        return localSocket; //> Connection success

                    } catch (IOException e) {
                        Log.d(TAG, "connect to " + device 
                                          + "failedusing insecure bonding UUID");
                        e.printStackTrace();
                        try {
                            // Unlike ways 3 and 4, a failed attempt here closes the socket without
                            // pausing, so the next method starts at once.
                            localSocket.close(); //> Connection failed
                        } catch (IOException e2) {
                            Log.d(TAG,
                                              "unable close socket during connect failed, "
                                              + e2);
                        }
                        return null; //> Connection failed
                    }
                }
            }
        }
        
        // Way 2: secure RFCOMM socket to the SPP service record
        public BluetoothSocket conn_Way2() throws Exception{

            BluetoothSocket localSocket = null;
            mBluetoothAdapter.cancelDiscovery();
            // Secure counterpart of way 1: the link is authenticated, which can require the device
            // to be paired.
            localSocket = device.createRfcommSocketToServiceRecord(uuid); //> Get a
                                                                          //> BluetoothSocket
                                                                          //> to connect
                                                                          //> with the
                                                                          //> given
                                                                          //> BluetoothDevice
            Log.e(TAG, "new method for creating socket");
            // proceed only if a socket was created
            if (localSocket == null) {
                Log.e(TAG, "Bluetooth Socket is null!");
                return null;
            } else {
                try {
                    mBluetoothAdapter.cancelDiscovery();
                    localSocket.connect();

                    return localSocket; //> Connection success
                } catch (IOException e) {
                    Log.d(TAG, "connect to " + device + "failedusing secure bonding UUID");
                    e.printStackTrace();
                    try {
                        localSocket.close(); //> Connection failed
                    } catch (IOException e2) {
                        Log.d(TAG,
                                      "unable close socket during connect failed, "
                                          + e2);
                    }
                    // Null lets call try the next method in its order.
                    return null;
                } 
            }
        }
}
