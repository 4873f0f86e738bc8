/*
 * Turns an event or a social action into the JSON object kept in the store. Social actions are
 * stamped with the current time, while events carry the time taken when they were made.
 */
package com.qihoo.sdk.report.common;

import com.qihoo.sdk.report.objects.EventObject;
import com.qihoo.sdk.report.social.PlatformData;

import org.json.JSONException;
import org.json.JSONObject;

public class EventJsonBuilder {

    public static JSONObject fromEvent(EventObject event) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", event.name);
        // putOpt drops label, value and page when they are null, and "props" is added only when
        // properties exist.
        json.putOpt("label", event.label);
        if (event.properties != null) {
            json.put("props", new JSONObject(event.properties));
        }
        json.put("count", event.count);
        json.putOpt("value", event.value);
        json.putOpt("page", event.page);
        json.put("time", event.time);
        return json;
    }

    public static JSONObject fromPlatformData(PlatformData data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("platform", data.platform);
        json.put("action", data.action);
        json.put("time", System.currentTimeMillis());
        return json;
    }
}
