/*
 * Client side of OnInvokeListener for a listener that lives in another process. Each call packs
 * its arguments into a Parcel and sends a one-way transaction. The codes 1, 2 and 3 and the
 * argument order must match OnInvokeListenerStub.onTransact.
 */
package com.zalrelor.uac.android.common.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnInvokeListenerProxy implements OnInvokeListener {
	private IBinder remote;

	OnInvokeListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public void onResult(Bundle extras) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.zalrelor.uac.android.common.aidl.OnInvokeListener");
			if (extras != null) {
				// The 1/0 presence flag lets the stub tell a null bundle apart from an empty one.
				data.writeInt(1);
				extras.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}

			// Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting and no reply
			// parcel is needed. Remote exceptions are therefore not reported back.
			this.remote.transact(1, data, null, 1);
		} finally {
			data.recycle();
		}
	}

	@Override
	public void onError(int code, String info) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.zalrelor.uac.android.common.aidl.OnInvokeListener");
			data.writeInt(code);
			data.writeString(info);

			this.remote.transact(2, data, null, 1);
		} finally {
			data.recycle();
		}
	}

	@Override
	public void onCancel() throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.zalrelor.uac.android.common.aidl.OnInvokeListener");

			this.remote.transact(3, data, null, 1);
		} finally {
			data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}
}
