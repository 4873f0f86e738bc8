/*
 * Keeps the pending events as one JSON array string in its own preferences file. add wraps the
 * data with its kind and level and appends it, load parses the whole array, and remove keeps the
 * tail after an upload. init must run before any other call, since all of them use prefs. The core
 * methods are synchronized on the class, so one read-modify-write of the array cannot interleave
 * with another.
 */
package com.qihoo.sdk.report.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.sdk.report.QHStatAgent.DataUploadLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events waiting for upload, kept on the device in one preferences file as a JSON array of
 * {"kind":"page|event|error|social","level":"L5","data":{...}}, oldest first.
 */
public class EventStore {
    private static SharedPreferences prefs;

    public static boolean isInitialized() {
        return prefs != null;
    }

    public static synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("qhstat_events", Context.MODE_PRIVATE);
    }

    public static void storePageInfo(Context context, String deviceId, JSONObject info, DataUploadLevel level) throws JSONException {
        // The info is copied through its text, so adding "device" leaves the caller's object
        // unchanged.
        add("page", new JSONObject(info.toString()).put("device", deviceId), level);
    }

    public static void storeEvent(Context context, JSONObject event, boolean error, DataUploadLevel level) throws JSONException {
        add(error ? "error" : "event", event, level);
    }

    public static void storeSocialEvent(Context context, JSONObject event) throws JSONException {
        add("social", event, DataUploadLevel.L5);
    }

    private static synchronized void add(String kind, JSONObject data, DataUploadLevel level) throws JSONException {
        JSONObject entry = new JSONObject();
        entry.put("kind", kind);
        entry.put("level", level.name());
        entry.put("data", data);
        // Each add reads and rewrites the whole array, and commit writes to disk before returning,
        // so the cost grows with the number of pending entries.
        prefs.edit().putString("events", load().put(entry).toString()).commit();
    }

    public static synchronized JSONArray load() throws JSONException {
        return new JSONArray(prefs.getString("events", "[]"));
    }

    // Drops the first count entries, keeping those stored since they were loaded.
    public static synchronized void remove(int count) throws JSONException {
        JSONArray all = load();
        JSONArray rest = new JSONArray();
        for (int i = count; i < all.length(); i++) {
            rest.put(all.get(i));
        }
        prefs.edit().putString("events", rest.toString()).commit();
    }
}
