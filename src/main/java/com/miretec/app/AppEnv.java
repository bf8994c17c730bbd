/*
 * Lazily creates one AppEnv on the first getInstance call, and its init builds the single AppData
 * that screens share; later calls return that same instance and data.
 */
package com.miretec.app;

import com.miretec.util.Logger;

/**
 * 
 * 用于保存各个activity用到的数据，以便activity之间进行数据共享
 *
 */
public class AppEnv {
	private static final String tag = "AppEnv";
	
	private AppData appData = null;
	
	private static AppEnv instance = null;
	
	public static AppEnv getInstance(){
		if(instance == null){
			instance = new AppEnv();
			instance.init();
		}
		
		return instance;
	}
	
	private void init(){
		Logger.verbose(tag, "in AppEnv init()......");
		appData = new AppData();
	}
	
	public AppData getAppData(){
		return appData;
	}
}
