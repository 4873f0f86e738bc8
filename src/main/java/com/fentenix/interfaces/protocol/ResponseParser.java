/*
 * Contract for turning a reply's data field into JSON; NetTask treats a null return as a reason to
 * retry.
 */
package com.fentenix.interfaces.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser {
	public JSONObject parse(String jsonString) throws JSONException;
}
