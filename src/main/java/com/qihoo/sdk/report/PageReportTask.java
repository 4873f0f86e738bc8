/*
 * Records one page visit on whichever thread runs the task. It rolls the previous-page and
 * page-depth values kept in preferences forward. Then, when feature flag 11 and sampling for
 * "activity" allow, it builds the page JSON and stores it in EventStore at the upload level saved
 * for page data. The preference updates happen even when the visit is not reported, so the depth
 * counter and previous page keep advancing.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.QHStatAgent.DataType;
import com.qihoo.sdk.report.QHStatAgent.DataUploadLevel;
import com.qihoo.sdk.report.common.DeviceIdUtil;
import com.qihoo.sdk.report.common.DeviceUtil;
import com.qihoo.sdk.report.common.LogUtil;
import com.qihoo.sdk.report.common.PrefUtil;
import com.qihoo.sdk.report.store.EventStore;

import org.json.JSONObject;

final class PageReportTask implements Runnable {
    final Context context;
    final String pageName;
    final long startTime;
    final long endTime;
    final String referrer;

    /**
     * Note the argument order: endTime comes before startTime.
     */
    PageReportTask(Context context, String pageName, long endTime, long startTime, String referrer) {
        super();
        this.context = context;
        this.pageName = pageName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        try {
            if (!QHStatAgent.initialized) {
                QHStatAgent.init(context);
            }
            String pre = PrefUtil.getString(context, "prePage", null);
            LogUtil.debug("QHStatAgent", "referer=" + pre);
            PrefUtil.putString(context, "prePage", pageName);
            LogUtil.debug("QHStatAgent", "setReferer=" + pageName);
            // Depth starts at 1 when unset, so the first page reports depth 1 and leaves 2 for the
            // next.
            long bigPageDepths = PrefUtil.getLong(context, "PageDepths", 1L);
            LogUtil.debug("QHStatAgent", "pageDepths=" + bigPageDepths);
            PrefUtil.putLong(context, "PageDepths", bigPageDepths + 1L);
            // For startTime 1000 and endTime 4000 this gives 3000, in whatever unit the caller
            // used.
            long duration = endTime - startTime;
            if (DeviceUtil.getConfig(context).isEnabled(11) && DeviceUtil.shouldReport(context, "activity")) {
                // Falls back to L5 when no level is saved; an unknown saved name makes valueOf
                // throw, which the Exception handler below catches.
                String dataUploadLevel = PrefUtil.getString(context, "DataUploadLevel" + DataType.Page.name(), DataUploadLevel.L5.name());
                JSONObject info = QHStatAgent.buildPageInfo(pageName, startTime, endTime, duration, referrer, pre, bigPageDepths);
                LogUtil.debug("QHStatAgent", info.toString());
                EventStore.storePageInfo(context, DeviceIdUtil.getDeviceId(context), info, DataUploadLevel.valueOf(dataUploadLevel));
                if (QHConfig.isDebugMode(context) && LogUtil.isDebugUploadEnabled(context)) {
                    LogUtil.debug("activityInfo", info.toString());
                    LogUtil.uploadNow(context, true);
                }
            } else {
                LogUtil.debug("QHStatAgent", "ActivityFlag:" + DeviceUtil.getConfig(context).isEnabled(11) + ",shouldReport:" + DeviceUtil.shouldReport(context, "activity"));
            }
        } catch (OutOfMemoryError e) {
            LogUtil.error("QHStatAgent", "", e);
        } catch (Exception e) {
            // Failures are also forwarded to QHStatAgent.onError with the "dcsdk" tag when flag 2
            // is set in the report flags.
            if (LogUtil.isFlagSet(DeviceUtil.getReportFlags(context), 2)) {
                QHStatAgent.onError(context, LogUtil.getStackTrace(e), "dcsdk");
            }
            LogUtil.error("QHStatAgent", "", e);
        }
    }
}
