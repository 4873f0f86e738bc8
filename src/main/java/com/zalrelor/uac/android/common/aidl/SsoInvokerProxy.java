/*
 * Client side of SsoInvoker that forwards calls to a binder in another process. Both calls are
 * synchronous transactions that wait for the reply. They write their arguments in the order
 * SsoInvokerStub reads them.
 */
package com.zalrelor.uac.android.common.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SsoInvokerProxy implements SsoInvoker {
	private IBinder remote;

	SsoInvokerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public int getVersion() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.zalrelor.uac.android.common.aidl.SSOInvoker");

			this.remote.transact(1, data, reply, 0);

			// This rethrows an exception that the remote side wrote in place of a result, so it
			// has to come before reading the int.
			reply.readException();
			return reply.readInt();
		} finally {
			// Both parcels are recycled on every path, including when transact or readException
			// throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int invoke(String method, Bundle extras, OnInvokeListener listener)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.zalrelor.uac.android.common.aidl.SSOInvoker");
			data.writeString(method);
			if (extras != null) {
				data.writeInt(1);
				extras.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// The listener crosses as a binder, so the remote can call back into this process. A
			// null listener is sent as a null binder.
			data.writeStrongBinder(listener != null ? listener.asBinder() : null);

			// Flags of 0 make this call block until the remote returns its result.
			this.remote.transact(2, data,
					reply, 0);

			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}
}
