/*
 * Receives the outcome of a screen: a cancellation, an error code with its message, or a result
 * bundle.
 */
package com.zalrelor.uac.android.common.callback;

import android.os.Bundle;

/**
 * 界面返回结果的回调。
 */
public abstract class AbstractAuthCallback {
	public abstract void onCancel();

	public abstract void onError(int errorCode, String errorMessage);

	public abstract void onResult(Bundle data);
}
