/*
 * Runs queued HTTP requests one after another on a background thread and returns each result
 * through a callback. upload adds a Task to a synchronized list and wakes the worker. The worker
 * drains the list in order, calls HttpUtils, stores the result map on the Task, and passes the
 * Task to a Handler that calls its callback.
 */
package com.pritetec.mpos.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pritetec.mpos.utils.HttpUtils;
import com.pritetec.mpos.plugin.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InvokeHTTP {

	private static final String TAG = "InvokeHTTP";
	private static InvokeHTTP instance = null;
	private static Object initLock = new Object();

	private boolean isRunning = false;
	private Runnable runnable = new Runnable() {

		public void run() {
			while (isRunning) {
				while (taskQueue.size() > 0) {
					Task task = taskQueue.remove(0);
					try {
						
						if(task.isUpload){
							Iterator<String> iter = task.params.keySet().iterator(); 			
							
							Map<String,File> files = new HashMap<String, File>();
							
							// collect the existing signature image files
							while (iter.hasNext()) { 
								String key = iter.next();
								// Each key starting with SIGN_IMAGE is read as a file path, and
								// only files that exist are kept, under the keys files0, files1
								// and so on.
								if(key.startsWith("SIGN_IMAGE")){
									File file = new File(String.valueOf(task.params.get(key)));
									if(file.exists()){
										files.put("files"+files.size(), file);
									}
								}
							} 
							
							// Only the last kept file is sent. With two files the lookup key is
							// files1, and with none it is files-1, which yields null.
							Map<String, Object> result = HttpUtils.postImage(task.serviceName,
									task.params,files.get("files"+(files.size()-1)));
							LogUtil.i(TAG, "invoke result, " + result);
							task.result = result;
							
							
						}else{
							Map<String, Object> result = HttpUtils.invokeHTTP(task.serviceName,
									task.params,task.conTimeout,task.soTimeout);
							LogUtil.i(TAG, "invoke result, " + result);
							task.result = result;
							
						}
						
						if (task.result != null) {
						}
					} catch (Exception e) {						
						// A failed request leaves result null, and the callback below still runs
						// with null.
						e.printStackTrace();
					}

					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}
				}

				// The size check runs under the same lock that upload takes to notify. A task
				// added after the drain is then either seen here, or its notify arrives after wait
				// has started.
				synchronized (this) {
					try {
						if (taskQueue.size() == 0)
							wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Task task = (Task) msg.obj;
			task.callback.execute(task.result);
		};
	};

	private List<Task> taskQueue = Collections.synchronizedList(new ArrayList<InvokeHTTP.Task>());

	public InvokeHTTP() {
		isRunning = true;
		new Thread(runnable).start();
	}

	public static InvokeHTTP getInstance() {
		if (instance == null) {
			synchronized (initLock) {
				instance = new InvokeHTTP();
			}
		}
		return instance;
	}

	class Task {
		String serviceName;
		Map<String, String> params;
		InvokeCallback callback;
		boolean isUpload = false;
		Map<String, Object> result;
		
		int conTimeout ;
		int soTimeout ;

		@Override
		public boolean equals(Object o) {
			Task task = (Task) o;
			return task.serviceName.hashCode() == serviceName.hashCode()
					&& task.params.hashCode() == params.hashCode();
		}
	}

	public void upload(String serviceName, Map<String, String> params,
			InvokeCallback callback) {
		Task task = new Task();
		task.isUpload = true;
		task.serviceName = serviceName;
		task.params = params;
		task.callback = callback;
		LogUtil.i(TAG, "new Task, " + serviceName + params);
		
		taskQueue.add(task);
		synchronized (runnable) {
			runnable.notify();
		}
	}

	public interface InvokeCallback {

		public void execute(Object o);

	}

}
