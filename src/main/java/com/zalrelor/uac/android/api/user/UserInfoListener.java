/*
 * Receives the outcome of a user-info request: a result bundle or an error.
 */
package com.zalrelor.uac.android.api.user;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;

public abstract interface UserInfoListener {

	public abstract void onResult(Bundle result);

	public abstract void onError(AccountClient e);

}
