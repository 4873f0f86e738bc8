/*
 * Adds a request's parameters to its JSON body.
 */
package com.fentenix.interfaces.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParams {
	public abstract void applyParams(JSONObject body) throws JSONException;
}
