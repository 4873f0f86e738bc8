package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;

import com.qihoo.stat.QHStatDo;

/** Usage events of the SDK's screens, handed to the analytics facade. */
public class EventTracker {
    public static void onEvent(Context context, String eventId) {
        QHStatDo.event(eventId, null);
    }

    public static void track(Context context, String eventId) {
        onEvent(context, eventId);
    }
}
