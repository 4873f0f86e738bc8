/*
 * The three outcomes of an account request: a result bundle, an error, or a cancel.
 */
package com.zalrelor.uac.android.api;

import android.os.Bundle;

/**
 * 登录、鉴权、注销的结果回调。
 */
public interface AuthCallback {
	public void onResult(Bundle result);

	public void onError(AccountClient error);

	public void onCancel();
}
