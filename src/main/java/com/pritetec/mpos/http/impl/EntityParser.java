/*
 * Turns JSON text or Gson trees into objects of a given class, through Gson or an optional
 * adapter, and wraps failures in ParserException. After parsing, fields listed in the static
 * jsonFieldsCache for the entity's class are overwritten with the raw text of matching JSON object
 * members. The string overloads parse first and then delegate to the element overloads. The list
 * overloads convert each item with the single-element method.
 */
package com.pritetec.mpos.http.impl;

import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 
 * JSON解析类，默认使用GSON解析；提供扩展接口，通过{@link IPaserAdapter}实现扩展
 * 
 * @param <T>
 */
public class EntityParser<T> {
	/**
	 * Maps a class to the fields that receive nested JSON objects as text. The map is static, so
	 * its entries affect every parser, and a class with no entry gets no rewrite.
	 */
	public static Hashtable<Class, List<FieldAttributes>> jsonFieldsCache = new Hashtable<Class, List<FieldAttributes>>();

	/**
	 * Json解释器适配器，适用于特殊解析，如Json中依赖了Entity对象,则可以使用该接口，在转换剔除依赖对象，并在转换后，注入依赖对象
	 * 
	 * @param <T>
	 */
	public interface IPaserAdapter<T> {

		/**
		 * 初始化entity对象，可以剔除不希望进行序列化的属性
		 * 
		 * @param json
		 * @param claz
		 * @return T entity
		 */
		public T initEntity(JsonElement json, Class<T> claz);

		/**
		 * 初始化完毕后，对对象里面其它属性对象进行赋值处理
		 * 
		 * @param json
		 * @param entity
		 */
		public void afterEntityInit(JsonElement json, T entity);

	}

	/**
	 * json数据转换异常
	 */
	public static class ParserException extends UserFriendlyException {

		private static final long serialVersionUID = -33875161931229949L;

		/**
		 * @param throwable
		 */
		public ParserException(Throwable throwable) {
			super(throwable);
		}

	}

	/**
	 * 创建Gson对象
	 * 
	 * @return
	 */
	public static Gson createGson() {
		Gson gson = new Gson();
		return gson;
	}

	/**
	 * JSON解析类，默认使用GSON解析
	 */
	public EntityParser() {
	}

	/**
	 * JSON解析类，默认使用GSON解析
	 * 
	 * @param adapter
	 *            用于对JSON的初始化过程进行扩展
	 */
	public EntityParser(IPaserAdapter<T> adapter) {
		this.adapter = adapter;
	}

	JsonParser jsonParser = new JsonParser();
	Gson gson = createGson();
	IPaserAdapter<T> adapter;

	/**
	 * 
	 * 将JSONElement转换为对象
	 * 
	 * @param jsonEle
	 * @param entityClass
	 * @throws ParserException
	 */
	public T fromJson(JsonElement jsonEle, Class<T> entityClass)
			throws ParserException {
		T entity;
		// With an adapter, Gson is bypassed: initEntity builds the object and afterEntityInit
		// fills in the rest. Their exceptions are not wrapped here.
		if (adapter != null) {// 使用适配器进行初始化对象
			entity = adapter.initEntity(jsonEle, entityClass);
			adapter.afterEntityInit(jsonEle, entity);
		} else {
			try {
				entity = gson.fromJson(jsonEle, entityClass);
			} catch (JsonSyntaxException ex) {
				// readFromJson tries to read RETURNCODE and RETURNCON from the input itself, so a
				// payload carrying those keys sets the error code and text.
				ParserException uex = new ParserException(ex);
				uex.readFromJson(jsonEle.toString());
				throw uex;
			} catch (Exception ex) {
				ParserException uex = new ParserException(ex);
				// The generic text is set first so that readFromJson can replace it when the input
				// has RETURNCON.
				uex.setErrorInfo("数据转换失败");
				uex.readFromJson(jsonEle.toString());
				throw uex;
			}
		}
		if (entity != null && jsonEle.isJsonObject()) {
			// Only a JSON object input has members to rewrite. A top-level array or
			// primitive is returned as Gson parsed it.
			JsonObject jsonObject = jsonEle.getAsJsonObject();
			// cached fields holding a JSON object are stored as their raw JSON text
			if (jsonFieldsCache.get(entity.getClass()) != null) {
				for (FieldAttributes fieldInfo : jsonFieldsCache.get(entity
						.getClass())) {
					try {
						if (jsonObject.has(fieldInfo.getName())) {
							if (jsonObject.get(fieldInfo.getName()) != null
									&& jsonObject.get(fieldInfo.getName())
											.isJsonObject()) {
								// getDeclaredField looks only at the entity's own class, so a
								// listed field declared in a superclass raises
								// NoSuchFieldException and is skipped. For example,
								// {"ext":{"a":1}} sets the field ext to the text {"a":1}.
								Field field = entity.getClass()
										.getDeclaredField(fieldInfo.getName());
								field.setAccessible(true);
								field.set(
										entity,
										jsonObject
												.get(fieldInfo.getName())
												.toString());

							}
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return entity;
	}

	/**
	 * 将JSON字符串转换为对象
	 * 
	 * @param jsonStr
	 * @return
	 * @throws ParserException
	 */

	public T fromJson(String jsonStr, Class<T> entityClass)
			throws ParserException {
		try {
			JsonElement jsonElement = jsonParser.parse(jsonStr);
			return fromJson(jsonElement, entityClass);
		} catch (JsonSyntaxException ex) {
			ParserException uex = new ParserException(ex);
			uex.readFromJson(jsonStr);
			throw uex;
		} catch (Exception ex) {
			// A ParserException thrown by the element overload also lands here and is wrapped
			// again, with the first exception as its cause.
			ParserException uex = new ParserException(ex);
			uex.setErrorInfo("数据转换失败");
			uex.readFromJson(jsonStr);
			throw uex;
		}
	}

	public static void main(String[] args) {

	}

	public List<T> listFromJson(JsonArray jsonArray,
			Class<T> entityClass) throws ParserException {

		List<T> entities = new ArrayList<T>();
		for (JsonElement element : jsonArray) {
			// Conversion stops at the first failing element and returns no partial list. A JSON
			// null element becomes a null entry.
			T entity = fromJson(element, entityClass);
			entities.add(entity);
		}
		return entities;
	}

	public List<T> listFromJson(String jsonArrayStr, Class<T> entityClass)
			throws ParserException {
		JsonArray jsonArray;
		try {
			// getAsJsonArray throws when the text is valid JSON but not an array, and that case
			// falls to the generic branch.
			jsonArray = jsonParser.parse(jsonArrayStr).getAsJsonArray();
		} catch (JsonSyntaxException ex) {
			ParserException uex = new ParserException(ex);
			uex.readFromJson(jsonArrayStr);
			throw uex;
		} catch (Exception ex) {
			ParserException uex = new ParserException(ex);
			uex.setErrorInfo("数据转换失败");
			uex.readFromJson(jsonArrayStr);
			throw uex;
		}
		return listFromJson(jsonArray, entityClass);
	}

	public String toJson(T entity) {
		// Fields filled with raw JSON text serialize back as quoted strings, not as nested
		// objects.
		return gson.toJson(entity);
	}

}
