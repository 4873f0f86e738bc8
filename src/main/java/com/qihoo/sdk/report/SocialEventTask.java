/*
 * Stores one social-platform event. When feature flag 17 is on, the PlatformData is converted to
 * JSON and saved with EventStore.storeSocialEvent. In debug mode with debug upload enabled, it
 * also triggers an immediate upload.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.DeviceUtil;
import com.qihoo.sdk.report.common.EventJsonBuilder;
import com.qihoo.sdk.report.common.LogUtil;
import com.qihoo.sdk.report.social.PlatformData;
import com.qihoo.sdk.report.store.EventStore;

import org.json.JSONObject;

final class SocialEventTask implements Runnable {
    final PlatformData data;
    final Context context;

    SocialEventTask(Context context, PlatformData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            if (DeviceUtil.getConfig(context).isEnabled(17)) {
                JSONObject socialEventContent = EventJsonBuilder.fromPlatformData(data);
                EventStore.storeSocialEvent(context, socialEventContent);
                if (QHConfig.isDebugMode(context) && LogUtil.isDebugUploadEnabled(context)) {
                    // The inner try keeps an upload failure from reaching the outer handler, so
                    // the event stays stored and no error report is sent for it.
                    try {
                        LogUtil.uploadNow(context, true);
                    } catch (Exception e) {
                        LogUtil.debug("QHStatAgent", "fail to post socialEventContent");
                    }

                }
            }
        } catch (OutOfMemoryError e) {
            LogUtil.error("QHStatAgent", "", e);
        } catch (Exception e) {
            // Other failures are reported through QHStatAgent.onError when flag 2 is set in the
            // report flags.
            if (LogUtil.isFlagSet(DeviceUtil.getReportFlags(context), 2)) {
                QHStatAgent.onError(context, LogUtil.getStackTrace(e), "dcsdk");
            }
            LogUtil.error("QHStatAgent",
                    "Exception occurred in onSocialEvent()", e);
        }
    }
}
