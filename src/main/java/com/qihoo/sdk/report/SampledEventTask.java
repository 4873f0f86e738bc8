/*
 * Records one custom event, subject to the event feature flag and to the sampling decision for its
 * SamplingPlan, whose name is the key passed to DeviceUtil.shouldReport. Events at level L9 are
 * written to the local store and uploaded immediately. Every other level is handed to
 * UploadController.dispatch together with QHStatAgent.handler, which takes over from there.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.QHStatAgent.DataUploadLevel;
import com.qihoo.sdk.report.QHStatAgent.SamplingPlan;
import com.qihoo.sdk.report.common.DeviceUtil;
import com.qihoo.sdk.report.common.EventJsonBuilder;
import com.qihoo.sdk.report.common.LogUtil;
import com.qihoo.sdk.report.controller.UploadController;
import com.qihoo.sdk.report.objects.EventObject;
import com.qihoo.sdk.report.store.EventStore;

import java.util.HashMap;

import org.json.JSONObject;

final class SampledEventTask implements Runnable {
    final SamplingPlan plan;
    final Context context;
    final String eventName;
    final String label;
    final HashMap properties;
    /**
     * Passed unchanged into EventObject, as are label, properties and value.
     */
    final int count;
    final Long value;
    final DataUploadLevel level;

    SampledEventTask(Context context, SamplingPlan plan, String eventName, String label, HashMap properties, int count, Long value, DataUploadLevel level) {
        this.context = context;
        this.plan = plan;
        this.eventName = eventName;
        this.label = label;
        this.properties = properties;
        this.count = count;
        this.value = value;
        this.level = level;

    }

    @Override
    public void run() {
        try {
            if (DeviceUtil.getConfig(context).isEnabled(16)) {
                // When sampling rejects the event, nothing is stored or sent; only the debug line
                // records the decision.
                boolean shouldReport = DeviceUtil.shouldReport(context, plan.name());
                LogUtil.debug("QHStatAgent", "SamplingPlan:" + plan.name() + ",shouldReport:" + shouldReport);
                if (shouldReport) {
                    EventObject event = new EventObject(eventName, label, properties, count, value, context);
                    if (level == DataUploadLevel.L9) {
                        JSONObject eventContent = EventJsonBuilder.fromEvent(event);
                        // L9 is stored as L5, so the stored record carries no L9 marker; the
                        // immediate upload is what sets it apart.
                        EventStore.storeEvent(context, eventContent, false, DataUploadLevel.L5);
                        LogUtil.uploadNow(context, true);
                    } else {
                        UploadController.dispatch(QHStatAgent.handler, context, event, level);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            LogUtil.error("QHStatAgent", "", e);
        } catch (Exception e) {
            // Besides logging, failures are reported through QHStatAgent.onError with the "dcsdk"
            // tag when flag 2 is set in the report flags.
            if (LogUtil.isFlagSet(DeviceUtil.getReportFlags(context), 2)) {
                QHStatAgent.onError(context, LogUtil.getStackTrace(e), "dcsdk");
            }
            LogUtil.error("QHStatAgent", "", e);
        }
    }

}
