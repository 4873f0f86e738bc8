/*
 * Holds a context for subclasses and starts each request URI with the method name appended as an
 * already-encoded path.
 */
package com.zalrelor.uac.android.common.net;

import android.content.Context;
import android.net.Uri;

/**
 * 账户服务器接口的基类。
 */
public class BaseHttpApi {
	protected final Context context;

	public BaseHttpApi(Context context) {
		this.context = context;
	}

	protected Uri.Builder getUriBuilder(String method) {
		return new Uri.Builder().appendEncodedPath(method);
	}
}
