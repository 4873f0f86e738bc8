/*
 * Binder interface for reporting the outcome of a remote invocation: a result bundle, an error
 * code with a message, or a cancellation.
 */
package com.zalrelor.uac.android.common.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface OnInvokeListener extends IInterface {

	public abstract void onResult(Bundle result) throws RemoteException;

	public abstract void onError(int code, String message)
			throws RemoteException;

	public abstract void onCancel() throws RemoteException;

}
