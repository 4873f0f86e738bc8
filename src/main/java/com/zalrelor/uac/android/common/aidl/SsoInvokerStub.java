/*
 * Receiving side of SsoInvoker. It decodes transactions from SsoInvokerProxy, calls the subclass's
 * getVersion or invoke, and writes a no-exception marker followed by the int result.
 */
package com.zalrelor.uac.android.common.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SsoInvokerStub extends Binder implements SsoInvoker {
	/**
	 * Returns the local implementation when one is registered for this descriptor in the same
	 * process. Otherwise it returns a proxy, or null for a null binder.
	 */
	public static SsoInvoker asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface obj = binder.queryLocalInterface("com.zalrelor.uac.android.common.aidl.SSOInvoker");
		return (obj != null && obj instanceof SsoInvoker) ? (SsoInvoker) obj
				: new SsoInvokerProxy(binder);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case 1598968902:
			reply.writeString("com.zalrelor.uac.android.common.aidl.SSOInvoker");

			return true;
		case 1: {
			data.enforceInterface("com.zalrelor.uac.android.common.aidl.SSOInvoker");

			int _result = getVersion();
			// The marker must come before the result, because the proxy calls readException before
			// it reads the int.
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 2: {
			data.enforceInterface("com.zalrelor.uac.android.common.aidl.SSOInvoker");

			// These fields are read in exactly the order the proxy writes them: method, bundle
			// flag with its bundle, then the listener binder.
			String _arg0 = data.readString();

			Bundle _arg1 = null;
			if (data.readInt() != 0) {
				_arg1 = Bundle.CREATOR.createFromParcel(data);
			}

			// A listener from another process becomes an OnInvokeListenerProxy, and a null binder
			// becomes a null listener.
			OnInvokeListener _arg2 = OnInvokeListenerStub
					.asInterface(data.readStrongBinder());

			int _result = invoke(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result);

			return true;
		}
		}

		return super.onTransact(code, data, reply, flags);
	}
}
