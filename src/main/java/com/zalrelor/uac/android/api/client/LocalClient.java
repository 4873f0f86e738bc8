/*
 * Serves account requests in this process. invoke finds a public method of this class by name with
 * the parameters (Bundle, AuthCallback), calls it by reflection, and turns each kind of reflection
 * failure into an AccountClient error for the callback. login4app opens LoginActivity and relays
 * its outcome to the callback. logout removes the stored tkt for the given app id. The constructor
 * builds the credential provider first because the AccountApi helper is created from it.
 */
package com.zalrelor.uac.android.api.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.api.provider.LocalSqliteProvider;
import com.zalrelor.uac.android.api.provider.SsoClientFactory;
import com.zalrelor.uac.android.api.view.LoginActivity;
import com.zalrelor.uac.android.common.activation.AccountApi;
import com.zalrelor.uac.android.common.callback.AbstractAuthCallback;
import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.credential.CredentialProvider;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocalClient {

	private Context context = null;

	private CredentialProvider accountStore = null;

	private AccountApi deviceHelper = null;

	public LocalClient(Context context) {
		this.context = context;
		this.accountStore = SsoClientFactory.create(context);
		this.deviceHelper = AccountApi.create(context, null, this.accountStore);
	}

	/**
	 * Joins the names of the methods declared on the runtime class with semicolons, so methods a,
	 * b and c give "a;b;c". Only the NoSuchMethodException log uses it, so that a wrong name can
	 * be compared with what exists.
	 */
	private String listMethodNames() {
		boolean isFirst = true;
		StringBuffer names = new StringBuffer(128);
		Method[] methods = this.getClass().getDeclaredMethods();

		for (int i = 0; i < methods.length; ++i) {
			if (isFirst) {
				isFirst = false;
			} else {
				names.append(";");
			}

			names.append(methods[i].getName());
		}

		return names.toString();
	}

	/**
	 * Skips a null callback. Any throwable from the callback is logged with the request id and
	 * swallowed, so it cannot escape invoke.
	 */
	private void notifyError(String request, AccountClient e, AuthCallback callback) {
		try {
			if (callback != null) {
				callback.onError(e);
			}
		} catch (Throwable t) {
			Logger.errorWithThrowable("LocalClient", request + "[error:" + e + "] callback error failed(Throwable)", t);
		}

	}

	/**
	 * Always returns 0; the real outcome reaches the caller only through the callback. Every log
	 * line includes the milliseconds elapsed since startMillis.
	 */
	public int invoke(String method, Bundle params, AuthCallback callback) {
		String logId = "[method:" + method + "][input:" + params + "]";
		long startMillis = System.currentTimeMillis();

		try {
			// dispatch by name to a public method (Bundle, AuthCallback) of this class
			Class[] cls = new Class[] { Bundle.class, AuthCallback.class };
			// getMethod finds only public methods, inherited ones included, whose parameter types
			// are exactly these. Private helpers such as notifyError therefore cannot be reached
			// by name.
			Method methodObj = this.getClass().getMethod(method, cls);
			methodObj.invoke(this, new Object[] { params, callback });
			Logger.info("LocalClient", logId + "[millis:" + (System.currentTimeMillis() - startMillis) + "] do invoke done");
		} catch (NoSuchMethodException e) {
			Logger.errorWithThrowable("LocalClient", logId + "[millis:" + (System.currentTimeMillis() - startMillis) + "][methods:" + this.listMethodNames() + "] invoke failed(NoSuchMethodException)", e);
			this.notifyError(logId, new AccountClient(4011), callback);
		} catch (IllegalAccessException e) {
			Logger.errorWithThrowable("LocalClient", logId + "[millis:" + (System.currentTimeMillis() - startMillis) + "] invoke failed(IllegalAccessException)", e);
			this.notifyError(logId, new AccountClient(1), callback);
		} catch (IllegalArgumentException e) {
			Logger.errorWithThrowable("LocalClient", logId + "[millis:" + (System.currentTimeMillis() - startMillis) + "] invoke failed(IllegalArgumentException)", e);
			this.notifyError(logId, new AccountClient(4017), callback);
		} catch (InvocationTargetException e) {
			// An InvocationTargetException means the target method itself threw. It is reported
			// with the same code as an access failure.
			Logger.errorWithThrowable("LocalClient", logId + "[millis:" + (System.currentTimeMillis() - startMillis) + "] invoke failed(InvocationTargetException)", e);
			this.notifyError(logId, new AccountClient(1), callback);
		} catch (Exception e) {
			Logger.errorWithThrowable("LocalClient", logId + "[millis:" + (System.currentTimeMillis() - startMillis) + "] invoke failed(Exception)", e);
			this.notifyError(logId, new AccountClient(2), callback);
		} catch (Throwable e) {
			Logger.errorWithThrowable("LocalClient", logId + "[millis:" + (System.currentTimeMillis() - startMillis) + "] invoke failed(Throwable)", e);
			this.notifyError(logId, new AccountClient(2), callback);
		}

		return 0;
	}

	/**
	 * Signs in with the account and password the user enters in LoginActivity. The activity
	 * answers with uid, tkt, username, loginsource and inputaccount, or an error, or a cancel.
	 */
	public void login4app(Bundle params, final AuthCallback callback) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Without FLAG_ACTIVITY_NEW_TASK, Android refuses to start an activity from a context that
		// is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ExtrasUtils.putStringExtra(intent, "appId", ExtrasUtils.getStringFromBundle(params, "appId"));
		// The ActivityResponse carried on the intent is how LoginActivity reports back. Its error
		// code and message are wrapped into an AccountClient for the caller.
		intent.putExtra("activityResponse", new ActivityResponse(new AbstractAuthCallback() {
			@Override
			public void onCancel() {
				callback.onCancel();
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				callback.onError(new AccountClient(errorCode, errorMessage));
			}

			@Override
			public void onResult(Bundle data) {
				callback.onResult(data);
			}
		}));
		context.startActivity(intent);
	}

	/**
	 * Clears the app's stored tkt and answers with an empty bundle.
	 */
	public void logout(Bundle params, AuthCallback callback) {
		String appId = ExtrasUtils.getStringFromBundle(params, "appId");
		// If removeTkt returns false, the callback gets error code 5003 instead of an empty
		// result.
		if (((LocalSqliteProvider) LocalSqliteProvider.getInstance(context)).removeTkt(appId)) {
			callback.onResult(new Bundle());
		} else {
			callback.onError(new AccountClient(5003));
		}
	}
}
