package com.renbenix.toolslib.http.json;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：json工具类
 */
public class JsonUtil {

	/**
	 * 将bean转成json
	 * @param obj bean对象
	 * @return json对象
	 */
	public JSONObject toJson(Object obj) {
		Class<?> cl = obj.getClass();
		// Only fields declared on the runtime class are read, including static ones. Inherited
		// fields are not written.
		Field[] fields = cl.getDeclaredFields();
		JSONObject json = new JSONObject();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				IgnoreValue ignoreValue = field.getAnnotation(IgnoreValue.class);
				if (ignoreValue != null && ignoreValue.value() == true) {
					continue;
				}
				String key = field.getName();
				Object entity = field.get(obj);
				// Null fields are left out entirely rather than written as JSON null.
				if (entity == null) continue;
				// String and the int, float, double, boolean and long types, primitive or boxed,
				// go in as-is. Every other non-list type is recursed into as a bean.
				if (isSimpleType(field.getType())) {
					json.put(key, entity);
				} else if (List.class.isAssignableFrom(field.getType())) {
					List<Object> list = (List<Object>) entity;
					JSONArray jarr = new JSONArray();
					// Simple values go in as-is; every other non-null element goes through toJson.
					// Null elements are dropped, so array indices can differ from list
					// indices.
					for (Object item : list) {
						if (null != item) {
							jarr.put(isSimpleType(item.getClass()) ? item : toJson(item));
						}
					}
					json.put(key, jarr);
				} else {
					json.put(key, toJson(entity));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * 集合转json
	 */
	public JSONArray toJsonArray(List<Object> list) {
		// Same element rules as list fields in toJson: nulls dropped, simple values as-is, other
		// items converted as a bean.
		JSONArray jarr = new JSONArray();
		for (Object item : list) {
			if (null != item) {
				jarr.put(isSimpleType(item.getClass()) ? item : toJson(item));
			}
		}
		return jarr;
	}

	/**
	 * 判断是否为可直接放入json的简单数据类型
	 */
	private boolean isSimpleType(Class<?> cl) {
		String type = cl.getSimpleName();
		if ("String".equals(type)) {
			return true;
		} else if ("int".equals(type) || "Integer".equals(type)) {
			return true;
		} else if ("float".equals(type) || "Float".equals(type)) {
			return true;
		} else if ("double".equals(type) || "Double".equals(type)) {
			return true;
		} else if ("boolean".equals(type) || "Boolean".equals(type)) {
			return true;
		} else if ("long".equals(type) || "Long".equals(type)) {
			return true;
		}
		return false;
	}
}
