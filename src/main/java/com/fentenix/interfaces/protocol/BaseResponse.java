/*
 * Base for typed responses. create instantiates the given class through its no-argument
 * constructor and loads the JSON into it, and returns null for null JSON or a failed
 * instantiation. load copies the common fields into params first and then hands the JSON to the
 * subclass's apply. Any exception is printed, and the object keeps whatever was set before it.
 */
package com.fentenix.interfaces.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
	protected CommonParams params = new CommonParams();

	public static BaseResponse create(Class theClass,
			JSONObject json) {
		BaseResponse success = null;
		if (json != null) {
			try {
				success = (BaseResponse) theClass.newInstance();
				success.load(json);
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
		}
		return success;
	}

	public void load(JSONObject json) {
		try {
			params.applyParams(json);
			apply(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public abstract void apply(JSONObject json);

	public CommonParams getParams() {
		return params;
	}
}
