/*
 * Holds the report URL and device id set by init, and uses them to post packets and to read the
 * configuration. Both send and fetchConfig need init to have run first, since they read these
 * fields. send turns every error into false, while fetchConfig lets failures throw.
 */
package com.qihoo.sdk.report.network;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.common.http.HttpHelper;
import com.qihoo.sdk.report.common.DeviceIdUtil;
import com.qihoo.sdk.report.common.LogUtil;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the report server: POST {base}/report with {"type","device","ref","flag","data":[...]},
 * answered {"errno":0,...} when kept; GET {base}/report/config for the reporting configuration.
 */
public class NetworkSender {
    private static String url;
    private static String deviceId;

    public static boolean isInitialized() {
        return url != null;
    }

    public static void init(Context context) {
        // The base can be set with the "server.report" system property; "/report" is appended, and
        // fetchConfig adds "/config" to that.
        url = System.getProperty("server.report", "http://report.example") + "/report";
        deviceId = DeviceIdUtil.getDeviceId(context);
    }

    public static boolean send(String type, JSONArray data, String referrer, long flag) {
        try {
            JSONObject packet = new JSONObject();
            packet.put("type", type);
            packet.put("device", deviceId);
            packet.putOpt("ref", referrer);
            packet.put("flag", flag);
            packet.put("data", data);
            String reply = HttpClient2.getInstance(null).post(packet.toString(), url);
            // A null reply, a reply without errno or any errno other than 0 counts as failure, and
            // a reply that is not JSON throws and is caught below.
            return reply != null && new JSONObject(reply).optInt("errno", -1) == 0;
        } catch (Exception e) {
            LogUtil.error("QHStatAgent", "send " + type, e);
            return false;
        }
    }

    public static JSONObject fetchConfig() throws Exception {
        return new JSONObject(HttpHelper.getInstance(null).doGet(url + "/config?device=" + URLEncoder.encode(deviceId, "UTF-8")));
    }
}
