/*
 * Stores events by posting them to a handler, and uploads everything stored in one "batch" packet.
 * upload is synchronized, so two uploads cannot both send and then drop the same entries.
 */
package com.qihoo.sdk.report.controller;

import android.content.Context;
import android.os.Handler;

import com.qihoo.sdk.report.QHStatAgent.DataUploadLevel;
import com.qihoo.sdk.report.common.EventJsonBuilder;
import com.qihoo.sdk.report.common.LogUtil;
import com.qihoo.sdk.report.common.PrefHelper.PrefKey;
import com.qihoo.sdk.report.common.PrefUtil;
import com.qihoo.sdk.report.network.NetworkSender;
import com.qihoo.sdk.report.objects.EventObject;
import com.qihoo.sdk.report.store.EventStore;

import org.json.JSONArray;

public class UploadController {

    // Stores the event at its level on the handler's thread; the next upload sends it.
    public static void dispatch(Handler handler, final Context context, final EventObject event, final DataUploadLevel level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // When building or storing fails, the error is logged and the event is
                    // dropped; the poster gets no signal.
                    EventStore.storeEvent(context, EventJsonBuilder.fromEvent(event), false, level);
                } catch (Exception e) {
                    LogUtil.error("QHStatAgent", "", e);
                }
            }
        });
    }

    // Sends every stored entry in one packet; once the server keeps them they are dropped and
    // LastSendDate is set.
    public static synchronized boolean upload(Context context) {
        try {
            JSONArray events = EventStore.load();
            // An empty store counts as success and sends no request.
            if (events.length() == 0) {
                return true;
            }
            if (!NetworkSender.send("batch", events, null, 0L)) {
                return false;
            }
            // Only the number of entries sent is dropped, so entries added while the request ran
            // stay for the next upload. For example, if 10 are sent while 2 arrive, those 2
            // remain.
            EventStore.remove(events.length());
            PrefUtil.putLong(context, PrefKey.LastSendDate.name(), System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            LogUtil.error("QHStatAgent", "upload", e);
            // A failed send or any error keeps every entry for a later upload.
            return false;
        }
    }
}
