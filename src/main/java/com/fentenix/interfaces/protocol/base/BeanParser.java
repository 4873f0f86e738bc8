/*
 * Fills protocol model objects from JSON by reflection. It matches each public instance field to a
 * JSON key of the same name, ignoring case. The types handled are int, long, String, arrays of
 * objects and nested objects, and the last two are filled by recursion through create and
 * createArray. Any failure inside an object makes that object null, not partly filled, and the
 * error is logged.
 */
package com.fentenix.interfaces.protocol.base;

import com.fentenix.util.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按公有字段名填充协议数据对象，JSON 键名不区分大小写；对象与对象数组字段递归填充。
 */
public class BeanParser {

	public static Object create(Class type, JSONObject json) {
		if (json == null) {
			return null;
		}
		try {
			// The type needs a public no-argument constructor. Without one, newInstance throws and
			// the result is null.
			Object bean = type.newInstance();
			Field[] fields = type.getFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				// Example: a field named payInfoId matches a JSON key "PayInfoID".
				String key = findKey(json, field.getName());
				// A missing key or a JSON null leaves the field at its default. For example,
				// AccountInfo's accountId stays "".
				if (key == null || json.isNull(key)) {
					continue;
				}
				Class fieldType = field.getType();
				if (fieldType == int.class) {
					// getInt converts where it can, so "5" becomes 5. A value that cannot be
					// converted throws, and the whole bean becomes null.
					field.setInt(bean, json.getInt(key));
				} else if (fieldType == long.class) {
					field.setLong(bean, json.getLong(key));
				} else if (fieldType == String.class) {
					field.set(bean, json.getString(key));
				} else if (fieldType.isArray()) {
					field.set(bean, createArray(fieldType.getComponentType(), key, json));
				} else {
					// Any other field type is treated as a nested object and filled by recursion.
					// If the key holds something other than an object, getJSONObject throws and
					// the whole bean becomes null.
					field.set(bean, create(fieldType, json.getJSONObject(key)));
				}
			}
			return bean;
		} catch (Exception e) {
			Logger.error("BeanParser " + type.getSimpleName() + ": " + e);
			return null;
		}
	}

	/**
	 * The key is looked up again ignoring case, and anything that is not a JSON array gives null.
	 * Each element goes through create, so an element that is not an object, or fails to parse,
	 * becomes a null entry. The array keeps its length.
	 */
	public static Object createArray(Class type, String key, JSONObject parent) {
		String found = findKey(parent, key);
		JSONArray array = found == null ? null : parent.optJSONArray(found);
		if (array == null) {
			return null;
		}
		Object result = Array.newInstance(type, array.length());
		for (int i = 0; i < array.length(); i++) {
			Array.set(result, i, create(type, array.optJSONObject(i)));
		}
		return result;
	}

	/**
	 * This is a linear scan. If two keys differ only in case, the one met first in the
	 * JSONObject's iteration order wins.
	 */
	private static String findKey(JSONObject json, String name) {
		Iterator keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (key.equalsIgnoreCase(name)) {
				return key;
			}
		}
		return null;
	}
}
