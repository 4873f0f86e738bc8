/*
 * Holds the performance level last read from the server, and tells from the ApplicationInfo flag
 * whether the host app is built debuggable.
 */
package com.qihoo.sdk.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class QHConfig {
    // Set from the server's configuration by DeviceUtil.update.
    public static int performanceLevel = 0;

    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isPerformanceLevel(int level) {
        return performanceLevel == level;
    }
}
