/*
 * Stores and reads strings in one private SharedPreferences file through the application
 * singleton. set ignores a null key or value and commits synchronously; get returns null for a
 * null or absent key.
 */
package com.pritetec.mpos.plugin.util;

import android.content.SharedPreferences;

import com.pritetec.mpos.data.application.ApplicationEx;

public class MyPreference {
	private final static String PREFS_NAME = "com.pritetec.mpos";
	
	public static void set(String key,String str){
		if (str == null || key == null)
			return;
		SharedPreferences settings = ApplicationEx.get().getSharedPreferences(MyPreference.PREFS_NAME, 0); 
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, str);
        editor.commit();
	}
	
	public static String get(String key){
		String str = null;
		if (key == null)
			return str;
		SharedPreferences settings = ApplicationEx.get().getSharedPreferences(MyPreference.PREFS_NAME, 0);
		str = settings.getString(key, null);		
		return str;
	}
	
}
