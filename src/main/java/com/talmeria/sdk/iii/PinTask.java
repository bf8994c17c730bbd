/*
 * Encrypts a PIN on whatever thread runs this task and reports the result to a WtPinCallback. For
 * any algType other than 66 it calls encryptPinData into an 8-byte buffer and posts the callback
 * to the supplied Handler. For 66 it packs the hex random value and the password into a
 * length-prefixed array and passes it to mposUnStandPinInputExe, whose listener calls the callback
 * directly rather than through the Handler. A lock on the class object keeps runs from
 * overlapping, even across instances.
 */
package com.talmeria.sdk.iii;

import android.os.Handler;
import android.talmeria.arqII.ArqPinLib;
import android.talmeria.arqII.onPinListener;

public class PinTask implements Runnable {
    ArqPinLib mArqPinLib;
    WtCallback.WtPinCallback mListener;
    int algType = 0;
    String password;
    String pan;
    String random;
    int ret;
    byte[] out;
    Handler mHandler;
    public PinTask(WtCallback.WtPinCallback listener, Handler handler, ArqPinLib arqPinLib, int algType, String random, String pan, String password){
        mListener = listener;
        mHandler = handler;
        mArqPinLib = arqPinLib;
        this.password = password;
        this.pan = pan;
        this.algType = algType;
        this.random = random;
    }
    @Override
    public void run() {
        // The lock is the class object, not this instance, so two PinTask objects can never
        // encrypt at the same time.
        synchronized (PinTask.class){
            // out and ret are fields so the posted runnable, which runs later on the Handler's
            // thread, reads the values this call produced.
            out = new byte[8];
            if(algType != 66){
                ret = mArqPinLib.encryptPinData(algType, password, pan, out);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a return of 0 counts as success; any other code is reported as
                        // WT_FAIL along with the same buffer.
                        if(ret == 0){
                            mListener.onGetPinResult(WtCallback.WtResult.WT_SUCC, ret, out);
                        }else
                            mListener.onGetPinResult(WtCallback.WtResult.WT_FAIL, ret, out);
                    }
                });
            }else{
                // parameter layout: [random length][random bytes][password length][password bytes]
                byte[] tmp = utils.hexStr2HexByte(random);
                int randomLen = 0;
                int panLen = 0;
                if(tmp != null)
                    randomLen = tmp.length;
                if(password != null)
                    panLen = password.length();
                // Example: random "0011" (2 bytes) and password "1234" give 2+2+4 = 8 bytes:
                // [2][0x00][0x11][4]['1']['2']['3']['4']. Each length byte keeps only the low 8
                // bits of its length.
                byte pinParam[] = new byte[2 + randomLen + panLen];
                pinParam[0] = (byte)randomLen;
                if(randomLen != 0)
                    System.arraycopy(tmp, 0, pinParam, 1, randomLen);
                pinParam[1 + randomLen] = (byte)panLen;
                if(panLen != 0)
                    System.arraycopy(password.getBytes(), 0, pinParam, 2 + randomLen, panLen);
                mArqPinLib.mposUnStandPinInputExe(0, 0, algType, 0,  pan, pinParam, new onPinListener() {
                    @Override
                    public void onError(onPinListener.ERR_STATE err_state, String s, int ret) {
                        // The error path passes the library's code and the still-zeroed 8-byte
                        // buffer.
                        mListener.onGetPinResult(WtCallback.WtResult.WT_FAIL, ret, out);
                    }

                    @Override
                    public void onGetPinData(byte[] pinData) {
                        // ret here is the field, which this branch never assigns.
                        mListener.onGetPinResult(WtCallback.WtResult.WT_SUCC, ret, pinData);
                    }
                });

            }
        }
    }

}
