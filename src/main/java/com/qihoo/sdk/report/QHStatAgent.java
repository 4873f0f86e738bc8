/*
 * Starts the SDK: it creates a background handler thread, the event store, the sender and the
 * connectivity receiver, then posts a first flush. Event calls are wrapped in tasks and posted to
 * that handler, with initialisation on first use, so stored events are handled in order on one
 * thread. It also builds page records, stores error reports directly and sends a survival ping
 * once per local calendar day. The static flags are shared with the upload tasks and the
 * listeners.
 */
package com.qihoo.sdk.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.qihoo.sdk.report.common.NetworkStateMonitor;
import com.qihoo.sdk.report.common.PrefHelper;
import com.qihoo.sdk.report.common.PrefHelper.PrefKey;
import com.qihoo.sdk.report.common.PrefUtil;
import com.qihoo.sdk.report.network.NetworkSender;
import com.qihoo.sdk.report.store.EventStore;

import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the statistics SDK: every task runs on the shared handler's thread, events are stored on
 * the device and uploaded by the connectivity listeners.
 */
public class QHStatAgent {
    public enum DataType {
        Page
    }

    public enum DataUploadLevel {
        L5, L9
    }

    // name() is the sampling key, as "activity" is for page reports.
    public enum SamplingPlan {
        event
    }

    public static boolean initialized = false;
    public static boolean uploadOnConnect = true;
    public static boolean uploadScheduled = false;
    public static Handler handler;

    /**
     * Order matters here. The handler must exist before the receiver is registered on it and
     * before the flush is posted, and the store and sender are set up before any task can use
     * them.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("QHStatAgent");
        thread.start();
        handler = new Handler(thread.getLooper());
        EventStore.init(app);
        NetworkSender.init(app);
        // StartDate is written only on the very first start, so isSurvivalFeedbackDue counts from
        // that day.
        if (!PrefHelper.contains(app, PrefKey.StartDate.name())) {
            PrefUtil.putLong(app, PrefKey.StartDate.name(), System.currentTimeMillis());
        }
        NetworkStateMonitor.register(app, handler, new NetworkUploadListener(app), new SurvivalFeedbackListener(app));
        handler.post(new FlushTask(app));
        initialized = true;
    }

    public static JSONObject buildPageInfo(String page, long start, long end, long duration, String referrer, String pre, long depth) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("page", page);
        info.put("start", start);
        info.put("end", end);
        info.put("duration", duration);
        // putOpt leaves out "ref" and "pre" when they are null.
        info.putOpt("ref", referrer);
        info.putOpt("pre", pre);
        info.put("depth", depth);
        return info;
    }

    public static void onError(Context context, String stackTrace, String tag) {
        try {
            JSONObject error = new JSONObject();
            error.put("tag", tag);
            error.put("error", stackTrace);
            error.put("time", System.currentTimeMillis());
            // Errors are stored at once on the calling thread, as the error kind at level L5,
            // instead of being posted to the handler.
            EventStore.storeEvent(context, error, true, DataUploadLevel.L5);
        } catch (Exception e) {
            Log.e("QHStatAgent", "", e);
        }
    }

    /**
     * Sends one event at once without going through the store, wrapping content in a one-item
     * array. It starts the sender if init has not run and returns whether the server accepted the
     * event.
     */
    public static boolean sendEvent(Context context, String type, JSONObject content, String referrer, long flag) {
        if (!NetworkSender.isInitialized()) {
            NetworkSender.init(context);
        }
        return NetworkSender.send(type, new JSONArray().put(content), referrer, flag);
    }

    public static boolean isLoggingEnabled() {
        return Log.isLoggable("QHStatAgent", Log.DEBUG);
    }

    public static void onEvent(Context context, String tag, String label, int count) {
        post(context, new SampledEventTask(context, SamplingPlan.event, tag, label, null, count, null, DataUploadLevel.L5));
    }

    public static void onEvent(Context context, String tag, HashMap<String, String> properties, int count) {
        post(context, new SampledEventTask(context, SamplingPlan.event, tag, null, properties, count, null, DataUploadLevel.L5));
    }

    private static void post(Context context, Runnable task) {
        // Calls init on first use, so the handler exists before the post below.
        if (!initialized) {
            init(context);
        }
        handler.post(task);
    }

    public static void sendSurvivalFeedback(Context context) throws JSONException {
        JSONObject alive = new JSONObject();
        alive.put("start", PrefUtil.getLong(context, PrefKey.StartDate.name(), 0L));
        alive.put("time", System.currentTimeMillis());
        // The day is recorded only when the server accepts the ping; after a failed send,
        // isSurvivalFeedbackSent stays false for today.
        if (sendEvent(context, "survival", alive, null, 1L)) {
            PrefUtil.putLong(context, "SurvivalDay", day(System.currentTimeMillis()));
        }
    }

    // Sent once a day.
    public static boolean isSurvivalFeedbackSent(Context context) {
        return PrefUtil.getLong(context, "SurvivalDay", -1L) == day(System.currentTimeMillis());
    }

    // Due from the day after the first start.
    public static boolean isSurvivalFeedbackDue(Context context) {
        // A missing StartDate defaults to now, so the feedback is not yet due.
        long start = PrefUtil.getLong(context, PrefKey.StartDate.name(), System.currentTimeMillis());
        return day(start) < day(System.currentTimeMillis());
    }

    private static long day(long millis) {
        // Gives the local day number: the zone offset is added before dividing by 86,400,000 ms,
        // so the day changes at local midnight. For example, with an offset of +8 h, 20:00 UTC
        // already counts as the next day.
        return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000L;
    }
}
