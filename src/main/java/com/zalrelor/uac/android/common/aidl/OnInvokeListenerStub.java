/*
 * Receiving side of OnInvokeListener. onTransact unpacks each transaction written by
 * OnInvokeListenerProxy and calls the matching abstract method that a subclass implements.
 */
package com.zalrelor.uac.android.common.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnInvokeListenerStub extends Binder implements OnInvokeListener {
	public OnInvokeListenerStub() {
		// Registering the descriptor lets queryLocalInterface return this object to callers in the
		// same process, so they skip parceling.
		attachInterface(this, "com.zalrelor.uac.android.common.aidl.OnInvokeListener");
	}

	public static OnInvokeListener asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		// Returns the local object when the binder is in this process, and otherwise wraps it in a
		// proxy. A null binder yields null.
		IInterface obj = binder.queryLocalInterface("com.zalrelor.uac.android.common.aidl.OnInvokeListener");
		return (obj != null && obj instanceof OnInvokeListener) ? (OnInvokeListener) obj
				: new OnInvokeListenerProxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		Bundle _arg0;
		switch (code) {
		// This branch answers a descriptor query by writing the interface name into the reply.
		case 1598968902:
			reply.writeString("com.zalrelor.uac.android.common.aidl.OnInvokeListener");
			return true;
		case 1:
			data.enforceInterface("com.zalrelor.uac.android.common.aidl.OnInvokeListener");

			// Reads the same 1/0 flag the proxy writes, so a null bundle stays null.
			if (data.readInt() != 0) {
				_arg0 = Bundle.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}

			onResult(_arg0);
			return true;
		case 2:
			data.enforceInterface("com.zalrelor.uac.android.common.aidl.OnInvokeListener");

			onError(data.readInt(), data.readString());
			return true;
		case 3:
			data.enforceInterface("com.zalrelor.uac.android.common.aidl.OnInvokeListener");

			onCancel();
			return true;
		}

		// Unknown codes fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
