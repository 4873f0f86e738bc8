package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;

import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.Map;

/** Usage events of the SDK's screens, handed to the analytics facade. */
public class EventTracker {
    public static void onEvent(Context context, String eventId) {
        QHStatDo.event(eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        QHStatDo.event(eventId, values);
    }

    /** An event's error detail. */
    public static Map<String, String> buildErrorInfo(String message) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("error", message);
        return values;
    }

    public static void track(Context context, String eventId) {
        onEvent(context, eventId);
    }
}
