/*
 * Null-tolerant helpers for reading, writing and copying single values between Intents, Bundles
 * and JSON objects. Each method checks its container and key first. On a null container or a null
 * or empty key it returns the default, null, or the container it was given unchanged, so calls can
 * be chained. The copy methods read one value and store it again through the setter that matches
 * its boxed class; values of any other class are dropped without error.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtrasUtils {
	/**
	 * A present key holding another type also yields defaultValue, because getIntExtra returns it
	 * in both cases.
	 */
	public static int getIntFromIntent(Intent i, String name, int defaultValue) {
		if (i != null && !StringUtils.isEmpty(name)) {
			return i.getIntExtra(name, defaultValue);
		}

		return defaultValue;
	}

	public static int getIntFromBundle(Bundle extras, String name, int defaultValue) {
		if (extras != null && !StringUtils.isEmpty(name)) {
			return extras.getInt(name, defaultValue);
		}

		return defaultValue;
	}

	public static long getLongFromBundle(Bundle extras, String name, long defaultValue) {
		if (extras != null && !StringUtils.isEmpty(name)) {
			return extras.getLong(name, defaultValue);
		}

		return defaultValue;
	}

	/**
	 * from.hasExtra being true means getExtras is non-null for the lookup below.
	 */
	public static Intent copyIntentExtra(Intent to, Intent from, String name) {
		if (to == null || from == null) {
			return to;
		}

		if (StringUtils.isEmpty(name)) {
			return to;
		}

		if (!from.hasExtra(name)) {
			return to;
		}

		Object o = from.getExtras().get(name);

		// Each wrapper class matches exactly one branch; arrays, Bundles, Parcelables and lists
		// fall through and are not copied.
		if (o instanceof Boolean) {
			to.putExtra(name, ((Boolean) o).booleanValue());
		} else if (o instanceof Byte) {
			to.putExtra(name, (Byte) o);
		} else if (o instanceof Character) {
			to.putExtra(name, ((Character) o).charValue());
		} else if (o instanceof Short) {
			to.putExtra(name, (Short) o);
		} else if (o instanceof Integer) {
			to.putExtra(name, ((Integer) o).intValue());
		} else if (o instanceof Long) {
			to.putExtra(name, ((Long) o).longValue());
		} else if (o instanceof Float) {
			to.putExtra(name, ((Float) o).floatValue());
		} else if (o instanceof Double) {
			to.putExtra(name, ((Double) o).doubleValue());
		} else if (o instanceof String) {
			to.putExtra(name, (String) o);
		}

		return to;
	}

	/**
	 * putExtras adds every entry of from and overwrites any extra in to that shares a key.
	 */
	public static Intent mergeExtras(Intent to, Bundle from) {
		if (to == null || from == null) {
			return to;
		}

		to.putExtras(from);

		return to;
	}

	/**
	 * Uses the same dispatch as copyIntentExtra and also takes List values, which must be
	 * ArrayLists because the value is cast to one before storing.
	 */
	public static Intent copyBundleEntryToIntent(Intent intent, Bundle bundle, String key) {
		if (intent == null || bundle == null) {
			return intent;
		}

		if (StringUtils.isEmpty(key)) {
			return intent;
		}

		if (!bundle.containsKey(key)) {
			return intent;
		}

		Object o = bundle.get(key);

		if (o instanceof Boolean) {
			intent.putExtra(key, ((Boolean) o).booleanValue());
		} else if (o instanceof Byte) {
			intent.putExtra(key, (Byte) o);
		} else if (o instanceof Character) {
			intent.putExtra(key, ((Character) o).charValue());
		} else if (o instanceof Short) {
			intent.putExtra(key, (Short) o);
		} else if (o instanceof Integer) {
			intent.putExtra(key, ((Integer) o).intValue());
		} else if (o instanceof Long) {
			intent.putExtra(key, ((Long) o).longValue());
		} else if (o instanceof Float) {
			intent.putExtra(key, ((Float) o).floatValue());
		} else if (o instanceof Double) {
			intent.putExtra(key, ((Double) o).doubleValue());
		} else if (o instanceof String) {
			intent.putExtra(key, (String) o);
		} else if (o instanceof List) {
			intent.putParcelableArrayListExtra(key, (ArrayList) o);
		}

		return intent;
	}

	/**
	 * Mirrors copyIntentExtra with a Bundle as target; List values are not handled here.
	 */
	public static Bundle copyIntentExtraToBundle(Bundle bundle, Intent intent, String key) {
		if (bundle == null || intent == null) {
			return bundle;
		}

		if (StringUtils.isEmpty(key)) {
			return bundle;
		}

		if (!intent.hasExtra(key)) {
			return bundle;
		}

		Object o = intent.getExtras().get(key);

		if (o instanceof Boolean) {
			bundle.putBoolean(key, ((Boolean) o).booleanValue());
		} else if (o instanceof Byte) {
			bundle.putByte(key, (Byte) o);
		} else if (o instanceof Character) {
			bundle.putChar(key, ((Character) o).charValue());
		} else if (o instanceof Short) {
			bundle.putShort(key, (Short) o);
		} else if (o instanceof Integer) {
			bundle.putInt(key, ((Integer) o).intValue());
		} else if (o instanceof Long) {
			bundle.putLong(key, ((Long) o).longValue());
		} else if (o instanceof Float) {
			bundle.putFloat(key, ((Float) o).floatValue());
		} else if (o instanceof Double) {
			bundle.putDouble(key, ((Double) o).doubleValue());
		} else if (o instanceof String) {
			bundle.putString(key, (String) o);
		}

		return bundle;
	}

	/**
	 * A null stored under key matches no branch, so the key is not created in to.
	 */
	public static Bundle copyBundleEntry(Bundle to, Bundle from, String key) {
		if (to == null || from == null) {
			return to;
		}

		if (StringUtils.isEmpty(key)) {
			return to;
		}

		if (!from.containsKey(key)) {
			return to;
		}

		Object o = from.get(key);

		if (o instanceof Boolean) {
			to.putBoolean(key, ((Boolean) o).booleanValue());
		} else if (o instanceof Byte) {
			to.putByte(key, (Byte) o);
		} else if (o instanceof Character) {
			to.putChar(key, ((Character) o).charValue());
		} else if (o instanceof Short) {
			to.putShort(key, (Short) o);
		} else if (o instanceof Integer) {
			to.putInt(key, ((Integer) o).intValue());
		} else if (o instanceof Long) {
			to.putLong(key, ((Long) o).longValue());
		} else if (o instanceof Float) {
			to.putFloat(key, ((Float) o).floatValue());
		} else if (o instanceof Double) {
			to.putDouble(key, ((Double) o).doubleValue());
		} else if (o instanceof String) {
			to.putString(key, (String) o);
		}

		return to;
	}

	public static String getStringFromIntent(Intent i, String name) {
		if (i == null || StringUtils.isEmpty(name)) {
			return null;
		}

		return i.getStringExtra(name);
	}

	/**
	 * A present key returns getStringExtra's result even when that is null, for example when the
	 * extra holds an int, so defaultValue only covers a missing key.
	 */
	public static String getStringFromIntentOrDefault(Intent i, String name, String defaultValue) {
		if (i == null || StringUtils.isEmpty(name)) {
			return defaultValue;
		}

		if (i.hasExtra(name)) {
			String value = i.getStringExtra(name);

			return value;
		}

		return defaultValue;
	}

	/**
	 * Numbers become their decimal text, so 5L gives "5". Other values go through getString, which
	 * gives null for non-String values, and putJsonString then skips them along with empty
	 * strings. The bundle must be non-null.
	 */
	public static String bundleToJson(Bundle bundle) throws JSONException {
		JSONObject json = new JSONObject();

		for (String key : bundle.keySet()) {
			Object object = bundle.get(key);

			if (object instanceof Number) {
				putJsonString(json, key, String.valueOf(object));
			} else {
				putJsonString(json, key, bundle.getString(key));
			}
		}

		return json.toString();
	}

	public static String getStringFromBundle(Bundle bundle, String name) {
		if (bundle == null || StringUtils.isEmpty(name)) {
			return null;
		}

		return bundle.getString(name);
	}

	public static String getStringFromBundleOrDefault(Bundle bundle, String name, String defaultValue) {
		if (bundle == null || StringUtils.isEmpty(name)) {
			return defaultValue;
		}

		// As in the Intent version, a present non-String value gives null, not defaultValue.
		if (bundle.containsKey(name)) {
			return bundle.getString(name);
		}

		return defaultValue;
	}

	/**
	 * A JSONException from getString is printed and returned as null, the same result as a missing
	 * name.
	 */
	public static String getJsonString(JSONObject o, String name) {
		try {
			if (o == null || StringUtils.isEmpty(name)) {
				return null;
			}

			if (o.has(name)) {
				return o.getString(name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A null or empty value is not written, so an existing entry under name is kept rather than
	 * cleared.
	 */
	public static JSONObject putJsonString(JSONObject json, String name, String value) throws JSONException {
		if (json == null || StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
			return json;
		}

		return json.put(name, value);
	}

	public static boolean getBooleanFromIntent(Intent data, String name, boolean defaultValue) {
		if (data == null || StringUtils.isEmpty(name)) {
			return defaultValue;
		}

		if (data.hasExtra(name)) {
			return data.getBooleanExtra(name, defaultValue);
		}

		return defaultValue;
	}

	/**
	 * A present key of another type makes getBoolean return false, not defaultValue;
	 * getBooleanOrDefault returns defaultValue in that case as well.
	 */
	public static boolean getBooleanFromBundle(Bundle data, String name, boolean defaultValue) {
		if (data == null || StringUtils.isEmpty(name)) {
			return defaultValue;
		}

		if (data.containsKey(name)) {
			return data.getBoolean(name);
		}

		return defaultValue;
	}

	public static Intent putIntExtra(Intent intent, String name, int value) {
		if (intent == null || StringUtils.isEmpty(name)) {
			return intent;
		}

		return intent.putExtra(name, value);
	}

	/**
	 * Skips empty values in the same way, leaving any earlier extra under name in place.
	 */
	public static Intent putStringExtra(Intent intent, String name, String value) {
		if (intent == null || StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
			return intent;
		}

		return intent.putExtra(name, value);
	}

	public static Intent putBooleanExtra(Intent intent, String name, boolean value) {
		if (intent == null || StringUtils.isEmpty(name)) {
			return intent;
		}

		return intent.putExtra(name, value);
	}

	public static Bundle putIntToBundle(Bundle bundle, String name, int value) {
		if (bundle == null || StringUtils.isEmpty(name)) {
			return bundle;
		}

		bundle.putInt(name, value);

		return bundle;
	}

	public static Bundle putLongToBundle(Bundle bundle, String name, long value) {
		if (bundle == null || StringUtils.isEmpty(name)) {
			return bundle;
		}

		bundle.putLong(name, value);

		return bundle;
	}

	public static Bundle putStringToBundle(Bundle bundle, String name, String value) {
		if (bundle == null || StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
			return bundle;
		}

		bundle.putString(name, value);

		return bundle;
	}

	/**
	 * Formats a copy filled by putAll rather than the bundle itself; a null bundle gives an empty
	 * string.
	 */
	public static String bundleToString(Bundle bundle) {
		String bundleText = "";

		if (bundle != null) {
			Bundle clone = new Bundle();

			clone.putAll(bundle);
			bundleText = clone.toString();
		}

		return bundleText;
	}

	public static boolean getBooleanOrDefault(Bundle data, String name, boolean defaultValue) {
		if (data == null || StringUtils.isEmpty(name)) {
			return defaultValue;
		}

		return data.getBoolean(name, defaultValue);
	}
}
