package com.qihoo.sdk.report.network;

import android.content.Context;

import com.qihoo.sdk.report.common.DeviceIdUtil;
import com.qihoo.sdk.report.common.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
            HttpURLConnection conn = open(url);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(packet.toString().getBytes("UTF-8"));
            out.close();
            return conn.getResponseCode() == 200 && new JSONObject(read(conn)).optInt("errno", -1) == 0;
        } catch (Exception e) {
            LogUtil.error("QHStatAgent", "send " + type, e);
            return false;
        }
    }

    public static JSONObject fetchConfig() throws Exception {
        return new JSONObject(read(open(url + "/config?device=" + URLEncoder.encode(deviceId, "UTF-8"))));
    }

    private static HttpURLConnection open(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws Exception {
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
