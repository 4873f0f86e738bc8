/*
 * Sends one push-related event right away. It initializes the event store and network sender if
 * needed, wraps the given parameters in an event named "__DC_PUSH__" with count 1, and passes its
 * JSON to QHStatAgent.sendEvent. A failed send is kept in the local event store unless
 * QHConfig.isPerformanceLevel(2) holds.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.QHStatAgent.DataUploadLevel;
import com.qihoo.sdk.report.common.DeviceUtil;
import com.qihoo.sdk.report.common.EventJsonBuilder;
import com.qihoo.sdk.report.common.LogUtil;
import com.qihoo.sdk.report.network.NetworkSender;
import com.qihoo.sdk.report.objects.EventObject;
import com.qihoo.sdk.report.store.EventStore;

import java.util.HashMap;

import org.json.JSONObject;

final class PushEventTask implements Runnable {
    /**
     * Raw map used as the event's property map.
     */
    final HashMap params;
    final Context context;
    final long uploadType;

    PushEventTask(Context context, HashMap params, long uploadType) {
        super();
        this.params = params;
        this.context = context;
        this.uploadType = uploadType;
    }

    @Override
    public void run() {
        try {
            // Both stores are initialized on demand, so this task does not depend on earlier setup
            // of them.
            if (!EventStore.isInitialized()) {
                EventStore.init(context);
            }
            if (!NetworkSender.isInitialized()) {
                NetworkSender.init(context);
            }
            if (DeviceUtil.getConfig(context).isEnabled(16)) {
                EventObject event = new EventObject("__DC_PUSH__", null, params, 1, null, context);
                JSONObject pushEventContent = EventJsonBuilder.fromEvent(event);
                // The last argument is 1 for uploadType 1 or 3 and 0 for anything else, so
                // uploadType 2 passes 0.
                boolean result = QHStatAgent.sendEvent(context, "event", pushEventContent, null, (uploadType == 1L || uploadType == 3L ? 1L : 0L));
                if (!result && !QHConfig.isPerformanceLevel(2)) {
                    LogUtil.debug("QHStatAgent", "发送失败，加入本地缓存");
                    // Stored at level L5 regardless of the uploadType used for the send.
                    EventStore.storeEvent(context, pushEventContent, false, DataUploadLevel.L5);
                }
            }
        } catch (OutOfMemoryError e) {
            LogUtil.error("QHStatAgent", "", e);
        } catch (Exception e) {
            if (LogUtil.isFlagSet(DeviceUtil.getReportFlags(context), 2)) {
                QHStatAgent.onError(context, LogUtil.getStackTrace(e), "dcsdk");
            }
            LogUtil.error("QHStatAgent", "", e);
        }
    }
}
