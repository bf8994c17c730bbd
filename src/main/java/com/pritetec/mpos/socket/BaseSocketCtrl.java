/*
 * Base for network operations that run off the UI thread. Each instance wraps one AsyncTask whose
 * lifecycle methods forward to overridable hooks on the outer class. Subclasses override
 * doInBackground to do the work and set errorCode, and onPostExecute then reports through
 * CallBack. Every constructor stores the activity, the callback and the application's shared
 * POSData, and registers the task on the activity; the task clears that reference again when it
 * finishes.
 */
package com.pritetec.mpos.socket;

import android.os.AsyncTask;

import com.zaldalia.p27.lib.inter.CDCSwiperController;
import com.pritetec.mpos.data.application.ApplicationEx;
import com.pritetec.mpos.data.pos.POSData;
import com.pritetec.mpos.newland.controller.DeviceController;
import com.pritetec.mpos.plugin.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class BaseSocketCtrl {
	
	public static final int ERROR_CODE_NET_NO = 1;
	public static final int ERROR_CODE_NET_EXCEPTION = 2;
	public static final int ERROR_CODE_TRANSACTION_FAILURE = 3;
    protected BaseActivity        c;
    protected CallBack            mCallBack;
    protected POSData             mPOSData;
    protected DeviceController controller;
    protected CDCSwiperController sfController;
    protected MyAsyncTask         mMyAsyncTask;
    /**
     * Set by subclasses during the background work and passed, boxed, to whichever callback runs.
     */
    public int						errorCode;
	HashMap<String,String> body = new HashMap<String,String>();
    
    public BaseSocketCtrl(BaseActivity activity,  CDCSwiperController controller,CallBack mCallBack) {
        this.c = activity;
        this.sfController = controller;
        this.mCallBack = mCallBack;
        mPOSData = ((ApplicationEx) activity.getApplication()).mPOSData;
        mMyAsyncTask = new MyAsyncTask();
        activity.mMyAsyncTask=mMyAsyncTask;
        
    }
    
    public BaseSocketCtrl(BaseActivity activity,  DeviceController controller,CallBack mCallBack) {
        this.c = activity;
        this.controller = controller;
        this.mCallBack = mCallBack;
        mPOSData = ((ApplicationEx) activity.getApplication()).mPOSData;
        mMyAsyncTask = new MyAsyncTask();
        activity.mMyAsyncTask=mMyAsyncTask;
        
    }
    /**
     * Like the controller variants, but keeps a request body map; with the other constructors body
     * stays an empty map.
     */
    public BaseSocketCtrl(BaseActivity activity, HashMap<String, String> body, CallBack mCallBack) {
        this.c = activity;
    	this.body = body;
    	this.mCallBack = mCallBack;
    	mPOSData = ((ApplicationEx) activity.getApplication()).mPOSData;
        mMyAsyncTask = new MyAsyncTask();
        activity.mMyAsyncTask=mMyAsyncTask;
    }
    
    /**
     * 初始执行。
     */
    public void start() {
        // An AsyncTask can execute only once, so a second start on the same instance throws
        // IllegalStateException.
        mMyAsyncTask.execute();
    }
    
    protected void onPreExecute() {
    }

    protected Object doInBackground(Void... params) {
        return null;
    }
    
    protected void onPostExecute(Object result) {
    	if (mCallBack != null) {
    		// A Boolean result goes to back; anything else goes to weChatBack as a map. A null
    		// result, which the default doInBackground returns, arrives as a null map, and a
    		// result that is neither Boolean nor Map fails this cast.
    		if(result instanceof Boolean){
    			mCallBack.back((Boolean) result, errorCode);
    		}else{
    			mCallBack.weChatBack((Map<String,String>) result, errorCode);
    		}
    	}
    }
    
    protected void onProgressUpdate(String... values) {
    }

    public class MyAsyncTask extends AsyncTask<Void, String, Object> {
        
        protected void onPreExecute() {
        	BaseSocketCtrl.this.onPreExecute();
        };

       
        protected Object doInBackground(Void... params) {
        	if (isCancelled()) {
                // A task cancelled before its work starts returns false, and the callback does not
                // run for it.
                return false;
            }
        	return BaseSocketCtrl.this.doInBackground(params);
        }
        
        protected void onPostExecute(Object result) {
        	// Cleared before the cancel check, so the activity stops pointing at a finished task
        	// in either case.
        	c.mMyAsyncTask = null;
        	if(!isCancelled()) {
        		BaseSocketCtrl.this.onPostExecute(result);
        	}
        }
        
        protected void onProgressUpdate(String... values) {
        	if (!isCancelled()) {
        		BaseSocketCtrl.this.onProgressUpdate(values);
        	}
        }

    }

    public interface CallBack {
        public void back(boolean hasError,Object errorCode);
        public void weChatBack(Map<String,String> m,Object errorCode);
    }

}
