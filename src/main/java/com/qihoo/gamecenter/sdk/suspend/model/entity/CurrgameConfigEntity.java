/*
 * The static parse reads one menu item's five string fields from a JSON object, and getters expose
 * them read-only. There are no setters, so a parsed entity never changes.
 */
package com.qihoo.gamecenter.sdk.suspend.model.entity;

import org.json.JSONObject;

/** One menu item of the float for the current game, as the menu server gives it. */
public class CurrgameConfigEntity {
	private String functionCode;
	private String packageName;
	private String componentPackage;
	private String activityName;
	private String params;

	/**
	 * Each key missing from json reads as the empty string, because every optString call has a
	 * non-null fallback, so the getters never return null.
	 */
	public static CurrgameConfigEntity parse(JSONObject json) {
		CurrgameConfigEntity e = new CurrgameConfigEntity();
		e.functionCode = json.optString("function_code", "");
		e.packageName = json.optString("package_name", "");
		e.componentPackage = json.optString("component_package", "");
		e.activityName = json.optString("activity_name", "");
		e.params = json.optString("params", "");
		return e;
	}

	public String getFunctionCode() {
		return functionCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getComponentPackage() {
		return componentPackage;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getParams() {
		return params;
	}
}
