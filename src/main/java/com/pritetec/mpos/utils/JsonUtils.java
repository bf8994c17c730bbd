/*
 * Turns a JSON object string into a map with Gson, printing the stack trace and returning null if
 * parsing fails.
 */
package com.pritetec.mpos.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonUtils {

	public static Map<String,Object> getMapObject(String JSONString){
		Map<String,Object> value = null;
		Gson gson = new Gson();
		// The TypeToken keeps the generic map type; Gson then gives JSON numbers as Double.
		Type type = new TypeToken<Map<String,Object>>(){}.getType();
		try {
			value = gson.fromJson(JSONString, type);
			if (value.containsKey("msg")){
				String returnMsg = (String)value.get("msg");
				if (returnMsg.equals("sessionTimeout")){
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
