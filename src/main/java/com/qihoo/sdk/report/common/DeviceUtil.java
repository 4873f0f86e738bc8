/*
 * Fetches the server configuration, saves it as JSON text and parses it again on each query;
 * update also copies "performance" into QHConfig. Queries never throw: saved text that cannot be
 * read gives an empty configuration, so every switch is on and every sample is at 100 percent.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;

import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.network.NetworkSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's reporting configuration, kept in the preferences: "switches" (number to on/off,
 * on when missing), "sampling" (key to percent of devices, 100 when missing), "flags" and
 * "performance".
 */
public class DeviceUtil {

    public static class Config {
        final JSONObject json;

        Config(JSONObject json) {
            this.json = json;
        }

        public boolean isEnabled(int id) {
            JSONObject switches = json.optJSONObject("switches");
            return switches == null || switches.optBoolean(String.valueOf(id), true);
        }
    }

    public static void update(Context context) throws Exception {
        JSONObject config = NetworkSender.fetchConfig();
        // fetchConfig throws when the network or the parse fails, and the saved configuration then
        // stays as it was.
        PrefUtil.putString(context, "Config", config.toString());
        QHConfig.performanceLevel = config.optInt("performance", 0);
    }

    public static Config getConfig(Context context) {
        try {
            return new Config(new JSONObject(PrefUtil.getString(context, "Config", "{}")));
        } catch (JSONException e) {
            return new Config(new JSONObject());
        }
    }

    // A device falls in a fixed bucket 0..99 and reports while its bucket is below the percent.
    public static boolean shouldReport(Context context, String key) {
        JSONObject sampling = getConfig(context).json.optJSONObject("sampling");
        int percent = sampling == null ? 100 : sampling.optInt(key, 100);
        // The sign bit is masked off so the remainder falls in 0..99. A device in bucket 42
        // reports when the percent is 50 and stays silent at 40, and a percent of 0 stops every
        // device.
        return (DeviceIdUtil.getDeviceId(context).hashCode() & 0x7fffffff) % 100 < percent;
    }

    public static int getReportFlags(Context context) {
        return getConfig(context).json.optInt("flags", 0);
    }
}
