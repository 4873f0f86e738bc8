/*
 * Callback contract for a request's lifecycle: results and events tagged by url and type, progress
 * steps for each pay type, and failure, cancel or error outcomes.
 */
package com.fentenix.interfaces.callback;

import com.fentenix.interfaces.net.protocol.model.PayType;

public interface RequestListener {
	public void onResult(String url, int type, String data);

	public void onEvent(String url, int type, String data, Object... extra);

	public void onProgress(String url, PayType payType, int step,
			String infoTitle);

	public void onFailure(String err);

	public void onCancel();

	public void onError(String err);
}
