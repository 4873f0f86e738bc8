/*
 * Holds one custom event as it was reported. At construction it is stamped with the current time
 * and with the page saved under "prePage" in the shared preferences, or null when none was saved.
 */
package com.qihoo.sdk.report.objects;

import android.content.Context;

import com.qihoo.sdk.report.common.PrefUtil;

import java.util.HashMap;

public class EventObject {
    public final String name;
    public final String label;
    /**
     * A raw map, turned into the event's "props" object when it is not null.
     */
    public final HashMap properties;
    public final int count;
    public final Long value;
    // The page last reported when the event happened.
    public final String page;
    public final long time;

    public EventObject(String name, String label, HashMap properties, int count, Long value, Context context) {
        this.name = name;
        this.label = label;
        this.properties = properties;
        this.count = count;
        this.value = value;
        this.page = PrefUtil.getString(context, "prePage", null);
        this.time = System.currentTimeMillis();
    }
}
