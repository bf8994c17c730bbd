/*
 * Reads a PIN block from the virtual keyboard for the given key table and PAN into an 8-byte
 * buffer, then posts WT_SUCC or WT_FAIL with the return code to the Handler. A lock on the class
 * object keeps runs from overlapping, and ret and out are fields so the posted runnable can read
 * them.
 */
package com.talmeria.sdk.iii;

import android.os.Handler;
import android.talmeria.arqII.ArqVirtualKeyboard;

public class VkPinTask implements Runnable {
    WtCallback.WtPinCallback mListener;
    String keyTable;
    String pan;
    byte[] out;
    int ret;
    Handler mHandler;
    ArqVirtualKeyboard arqVirtualKeyboard;
    public VkPinTask(WtCallback.WtPinCallback listener, Handler handler, ArqVirtualKeyboard arqVirtualKeyboard, String keyTable, String pan){
        mListener = listener;
        mHandler = handler;
        this.arqVirtualKeyboard = arqVirtualKeyboard;
        this.keyTable = keyTable;
        this.pan = pan;
    }
    @Override
    public void run() {
        synchronized (VkPinTask.class){
            out = new byte[8];
            ret = arqVirtualKeyboard.getPin(keyTable, 0, pan, out);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only 0 is success; the buffer is passed in both cases.
                    if(ret == 0){
                        mListener.onGetPinResult(WtCallback.WtResult.WT_SUCC, ret, out);
                    }else
                        mListener.onGetPinResult(WtCallback.WtResult.WT_FAIL, ret, out);
                }
            });
        }
    }

}
