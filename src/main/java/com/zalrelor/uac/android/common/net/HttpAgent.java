/*
 * Base for one request: a subclass's execute fills status and body, parseBody then reads errno and
 * data from a JSON reply, and the getters read those fields. A transport failure in status takes
 * precedence over the server's errno, and isSuccess needs both to be zero. reset returns every
 * field to its starting state so the same agent can be executed again.
 */
package com.zalrelor.uac.android.common.net;

import android.net.Uri;
import android.os.Bundle;

import com.zalrelor.uac.android.common.util.GzipUtils;
import com.zalrelor.uac.android.common.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一次账户服务器请求及其应答。应答为 {"errno":0,"errmsg":"","data":{...}} (data 也可为数组);
 * 不是 JSON 的应答(如图片)原样保存在 body 中。
 */
public abstract class HttpAgent {
	protected Uri uri = null;
	protected String[] hosts = null;
	/** 传输状态: 0 为成功, 其余见 HttpTransporter */
	protected int status = 2;
	protected byte[] body = null;
	protected String bodyText = null;
	/**
	 * Starts at 0, so a reply without an errno key, or a body that is not JSON, counts as no
	 * server error.
	 */
	private int errno = 0;
	private JSONObject data = null;
	private JSONArray list = null;

	public HttpAgent(Uri uri, String[] hosts) {
		this.uri = uri;
		this.hosts = hosts;
	}

	public abstract void execute();

	protected void reset() {
		status = 2;
		body = null;
		bodyText = null;
		errno = 0;
		data = null;
		list = null;
	}

	public boolean isSuccess() {
		return status == 0 && errno == 0;
	}

	public int getResultCode() {
		// Example: status 3 reports 3 whatever errno is; status 0 with errno 1005 reports 1005.
		return status != 0 ? status : errno;
	}

	public String getString(String key) {
		return data == null ? null : data.optString(key, null);
	}

	public Bundle getData() {
		return toBundle(data);
	}

	public List<Bundle> getList() {
		List<Bundle> result = new ArrayList<Bundle>();
		for (int i = 0; list != null && i < list.length(); i++) {
			result.add(toBundle(list.optJSONObject(i)));
		}
		return result;
	}

	/**
	 * Returns the decompressed bytes when the body is gzip data and the raw bytes when ungzip
	 * throws, so a null body comes back as null.
	 */
	public byte[] getBody() {
		try {
			return GzipUtils.ungzip(body);
		} catch (Exception e) {
			return body;
		}
	}

	protected byte[] gzip(String text) {
		try {
			return GzipUtils.compress(text.getBytes("UTF-8"));
		} catch (Exception e) {
			Logger.errorWithThrowable("HttpAgent", "gzip failed", e);
			return null;
		}
	}

	protected String ungzip(byte[] bytes) {
		try {
			return new String(GzipUtils.ungzip(bytes), "UTF-8");
		} catch (Exception e) {
			Logger.errorWithThrowable("HttpAgent", "ungzip failed", e);
			return null;
		}
	}

	protected void parseBody(String text) {
		try {
			JSONObject json = new JSONObject(text);
			errno = json.optInt("errno", 0);
			data = json.optJSONObject("data");
			// Both read the same key; only the one matching the JSON type is set and the other is
			// null.
			list = json.optJSONArray("data");
		} catch (Exception e) {
			Logger.debug("HttpAgent", "[url:" + uri + "] body is not json, kept as data");
		}
	}

	private static Bundle toBundle(JSONObject json) {
		if (json == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Every value is stored as a string, so numbers and nested objects come back in their
			// text form.
			bundle.putString(key, json.optString(key));
		}
		return bundle;
	}
}
