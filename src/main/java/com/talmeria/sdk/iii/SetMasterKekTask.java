/*
 * Sets the master key-encryption key through ArqFactoryInit on the executing thread, then posts
 * the outcome to the Handler's thread. A lock on the class object keeps runs from overlapping, and
 * ret is a field so the posted runnable can read it.
 */
package com.talmeria.sdk.iii;

import android.os.Handler;
import android.talmeria.arqII.ArqFactoryInit;

public class SetMasterKekTask implements Runnable {
    ArqFactoryInit arqFactoryInit;
    WtCallback.WtFactoryInit mListener;
    String key;
    String checkVal;
    int ret;
    Handler mHandler;
    public SetMasterKekTask(WtCallback.WtFactoryInit listener, Handler handler, ArqFactoryInit arqFactoryInit, String key, String checkVal){
        mListener = listener;
        mHandler = handler;
        this.arqFactoryInit = arqFactoryInit;
        this.key = key;
        this.checkVal = checkVal;
    }
    @Override
    public void run() {
        synchronized (SetMasterKekTask.class){
            ret = arqFactoryInit.setMasterKek(key, checkVal);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A return of 0 means success; any other value is handed to onErr unchanged.
                    if(ret == 0){
                        mListener.onSucc();
                    }else{
                        mListener.onErr(ret);
                    }
                }
            });
        }
    }
}
