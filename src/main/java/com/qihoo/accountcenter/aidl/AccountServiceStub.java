/*
 * Receives IAccountService calls on the service side. onTransact switches on the transaction code,
 * checks the interface token, and reads the arguments in the order the proxy writes them. It then
 * calls the abstract method a subclass supplies and writes back the exception status, the result
 * and the output array. asInterface returns either the local implementation or a proxy, so callers
 * use the same interface within one process and across processes.
 */
package com.qihoo.accountcenter.aidl;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Service-side binder that unmarshals incoming IAccountService calls.
public abstract class AccountServiceStub extends Binder implements IAccountService{

	/**
	 * Within the same process, queryLocalInterface returns the implementing object, so calls skip
	 * marshalling; otherwise the binder is wrapped in an AccountServiceProxy.
	 */
	public static IAccountService asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface iin = binder
				.queryLocalInterface("com.qihoo.accountcenter.aidl.IAccountService");
		if ((iin != null)
				&& ((iin instanceof IAccountService)))
			return (IAccountService) iin;
		return new AccountServiceProxy(binder);
	}

	/**
	 * Rebuilds the caller's output array from the length the proxy sent. A length of -1 gives
	 * null, 0 gives an empty array, and 3 gives three null slots. Lengths above 1,000,000 are
	 * rejected before anything is allocated.
	 */
	private static String[] newOutData(int length) {
		if (length < 0)
			return null;
		if (length > 1000000)
			throw new BadParcelableException("Array too large: " + length);
		return new String[length];
	}
	
	@Override
	public boolean onTransact(int code, Parcel data,Parcel reply, int flags) throws RemoteException {
		
		String[] outData;
		int result;
		switch (code) {
		default:
			return super.onTransact(code, data, reply,
					flags);
		case 2: {
			// Rejects the call if the token written by the proxy names a different interface.
			data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
			String c2DMKey = data.readString();
			String proxy = data.readString();
			String exData = data.readString();
			int pid = data.readInt();
			String name = data.readString();
			String ver = data.readString();
			int length = data.readInt();
			outData = newOutData(length);
			result = verifyAccount(c2DMKey, proxy, exData, pid, name, ver, outData);
			reply.writeNoException();
			reply.writeInt(result);
			// Returns the array the implementation filled, which the proxy copies into the
			// caller's array.
			reply.writeStringArray(outData);
			return true;
		}
		case 1: {
			data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
			String c2DMKey = data.readString();
			String proxy = data.readString();
			String exData = data.readString();
			int pid = data.readInt();
			String name = data.readString();
			String ver = data.readString();
			int length = data.readInt();
			outData = newOutData(length);
			result = loginAccount(c2DMKey, proxy, exData, pid, name, ver,outData);
			reply.writeNoException();
			reply.writeInt(result);
			reply.writeStringArray(outData);
			return true;
		}
		case 4: {
			data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
			String account = data.readString();
			String extra = data.readString();
			int type = data.readInt();
			int length = data.readInt();
			outData = newOutData(length);
			result = fetchAccountInfo(account, extra, type, outData);
			reply.writeNoException();
			reply.writeInt(result);
			reply.writeStringArray(outData);
			return true;
		}
		case 3: {
			data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
			String userName = data.readString();
			String password = data.readString();
			String appKey = data.readString();
			int length = data.readInt();
			outData = newOutData(length);
			result = queryAccount(userName, password, appKey, outData);
			reply.writeNoException();
			reply.writeInt(result);
			reply.writeStringArray(outData);
			return true;
		}
		// interface transaction: reply with the descriptor
		case 1598968902:
			reply.writeString("com.qihoo.accountcenter.aidl.IAccountService");
		}
		// Reached only after the interface transaction writes the descriptor, since every other
		// case returns earlier.
		return true;
	}
}
