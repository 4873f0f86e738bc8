/*
 * Builds and sends usage and error reports. Callers fill a ReportBuilder, and its text reaches
 * reportLog, which queues an ErrorStatTask or InfoStatTask on a single background thread. Each
 * task calls buildUrl for the path plus device query parameters. Then upload gzips the JSON text
 * and posts it synchronously to the passport hosts, with a StatCallback that logs the status. Info
 * records pass through a synchronized pending buffer shared by all callers, while error records
 * skip it.
 */
package com.zalrelor.uac.android.common.stat;

import android.net.Uri;
import android.net.Uri.Builder;
import android.text.TextUtils;

import com.zalrelor.uac.android.common.net.HttpTransporter;
import com.zalrelor.uac.android.common.net.PassportHosts;
import com.zalrelor.uac.android.common.util.ContextHolder;
import com.zalrelor.uac.android.common.util.DeviceInfo;
import com.zalrelor.uac.android.common.util.GzipUtils;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class StatHelper {
	/**
	 * One thread runs every upload, so posts go out one at a time in the order they were queued,
	 * and the blocking postSync stays off the reporting thread.
	 */
	private static ScheduledExecutorService executor = null;
	private static StringBuffer buffer = null;

	static {
		executor = Executors.newSingleThreadScheduledExecutor();
	}

	/**
	 * A null or empty key or value is dropped instead of adding an empty query parameter.
	 */
	protected static Builder appendParam(Builder builder, String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			builder.appendQueryParameter(key, value);
		}

		return builder;
	}

	/**
	 * The path is appended as already encoded, then the device fields follow. The gz=1 flag is
	 * sent on every report, matching the gzipped body that upload always posts.
	 */
	protected static Builder buildUrl(String path) {
		Builder builder = new Uri.Builder();
		builder.appendEncodedPath(path);
		
		appendParam(builder, "clientype", DeviceInfo.getClientType());
		appendParam(builder, "devid", DeviceInfo.getDeviceId(ContextHolder.getAppContext()));
		appendParam(builder, "devmodel", DeviceInfo.getDeviceModel());
		appendParam(builder, "netype", DeviceInfo.getNetworkType(ContextHolder.getAppContext()));
		appendParam(builder, "gz", "1");
		appendParam(builder, "prov", "1");
		appendParam(builder, "t", TimeUtils.currentTime());

		return builder;
	}

	public static ReportBuilder createReport() {
		return new ReportBuilder();
	}

	/**
	 * Null or empty names and values are skipped, and a JSONException is logged and swallowed.
	 * This method never throws and always returns the same object it was given.
	 */
	static JSONObject putIfValid(JSONObject json, String name, String value) {
		try {
			if (!isEmpty(name) && !isEmpty(value)) {
				json.put(name, value);
			}
		} catch (JSONException e) {
			Logger.warn("StatHelper", "[" + name + ":" + value + "] put to json failed(JSONException): " + e.getMessage());
		}

		return json;
	}

	/**
	 * Returns null when compression fails; upload checks for that and skips the post.
	 */
	protected static byte[] gzip(String content) {
		try {
			return GzipUtils.compress(content.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.errorWithThrowable("StatHelper", "gzip failed(UnsupportedEncodingException)", e);
		} catch (Exception e) {
			Logger.errorWithThrowable("StatHelper", "gzip failed(Exception)", e);
		}

		return null;
	}

	/**
	 * Empty JSON is ignored. The "error" type is queued at once, and any other type is merged
	 * through takePending first.
	 */
	static void reportLog(String type, String json) {
		if (!isEmpty(json)) {
			if ("error".equals(type)) {
				executor.execute(new ErrorStatTask(json));
			} else {
				String content = takePending(json);

				if (content != null) {
					executor.execute(new InfoStatTask(content));
				}
			}
		}
	}

	private static boolean isEmpty(String str) {
		return str == null || str.length() <= 0;
	}

	// Appends the record to the pending buffer, then returns and clears everything buffered.
	private synchronized static String takePending(String json) {
		String content = null;

		if (!isEmpty(json)) {
			// reportLog passes only non-empty text, so the buffer is always created here before
			// the length check below reads it.
			if (buffer == null) {
				buffer = new StringBuffer(4096);
			} else if(buffer.length() > 0) {
				// A newline separates records, e.g. pending "{a}" plus "{b}" yields "{a}\n{b}".
				buffer.append("\n");
			}

			buffer.append(json);
		}

		if (buffer.length() > 0) {
			content = buffer.toString();
			// Dropping the buffer rather than clearing it means the next call starts a new
			// 4096-char buffer.
			buffer = null;
		}

		return content;
	}

	static void upload(String path, String statContent) {
		// Transporter logging is switched off for stat posts.
		HttpTransporter transporter = HttpTransporter.create();
		transporter.setLogEnabled(false);
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept-Encoding", "gzip");
		headers.put("Content-Type", "application/octet-stream");
		headers.put("Charset", "UTF-8");
		
		// The body is the UTF-8 text gzipped, matching the octet-stream content type and the gz
		// query flag.
		byte[] content = StatHelper.gzip(statContent);
		if (content == null) {
			Logger.error("StatHelper", "[stat:" + statContent + "] zip failed"); 
		} else {
			transporter.postSync(PassportHosts.getHosts(), path, headers, content, new StatCallback(statContent));
		}
	}
}
