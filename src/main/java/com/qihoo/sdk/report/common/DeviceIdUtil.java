/*
 * Gives each install a stable random id, a 32-character hex UUID without dashes that is made once
 * and saved. The method is synchronized, so concurrent first calls end up with the same id.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;

import java.util.UUID;

public class DeviceIdUtil {

    // A random id made on first use and kept in the preferences.
    public static synchronized String getDeviceId(Context context) {
        String id = PrefUtil.getString(context, "DeviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            PrefUtil.putString(context, "DeviceId", id);
        }
        return id;
    }
}
