/*
 * Binder interface for a single sign-on service that reports its version and runs a named method
 * asynchronously through a listener.
 */
package com.zalrelor.uac.android.common.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface SsoInvoker extends IInterface {

	public abstract int getVersion() throws RemoteException;

	public abstract int invoke(String method, Bundle extras,
			OnInvokeListener listener) throws RemoteException;

}
