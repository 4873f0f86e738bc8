/*
 * Response callback for stat uploads. It only logs the report text with the HTTP status, so an
 * upload result changes no state.
 */
package com.zalrelor.uac.android.common.stat;

import com.zalrelor.uac.android.common.net.ResponseCallback;
import com.zalrelor.uac.android.common.util.Logger;

final class StatCallback implements ResponseCallback {
	final String statText;

	StatCallback(String content) {
		this.statText = content;
	}

	@Override
	public void onResponse(int statusCode, byte[] rspContent) {
		Logger.info("StatHelper", "[stat:" + statText + "] post stat done(" + statusCode + ")");
	}
}
