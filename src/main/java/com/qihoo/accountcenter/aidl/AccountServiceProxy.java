/*
 * Sends IAccountService calls to another process over a Binder. Each method obtains a data Parcel
 * and a reply Parcel, writes the interface token and the arguments in a fixed order, and sends a
 * synchronous transaction. The transaction code must match the case handled by AccountServiceStub.
 * Afterwards the method reads back the remote exception status, the int result and, if the caller
 * passed an array, the strings written into it. The length of outData is sent before the call,
 * with -1 meaning no array, so the service can allocate a matching array.
 */
package com.qihoo.accountcenter.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Client-side proxy that marshals calls to a remote IAccountService binder.
class AccountServiceProxy implements IAccountService{

	/**
	 * The binder that every transaction goes through; asBinder returns it unchanged.
	 */
	private IBinder remote;
	
	AccountServiceProxy(IBinder binder) {
		this.remote = binder;
	}
	
	@Override
	public int queryAccount(String userName, String password, String appKey,
			String[] outData) throws RemoteException {
		
		Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result = -1;
	    try
	    {
	      data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
	      data.writeString(userName);
	      data.writeString(password);
	      data.writeString(appKey);
	      // Only the length is sent, not the contents. The service fills a fresh array of that
	      // size, so a 2-element array sends 2 and gets two strings back.
	      if (outData == null)
	        data.writeInt(-1);
	      else
	        data.writeInt(outData.length);
	      // The stub dispatches code 3 to queryAccount, and flag 0 makes the call block until the
	      // reply arrives.
	      this.remote.transact(3, data, reply, 0);
	      // Rethrows any exception the service reported, before the result is read.
	      reply.readException();
	      result = reply.readInt();
	      if (outData != null)
	        reply.readStringArray(outData);
	    }
	    finally
	    {
	      // Runs on success and on failure, so both parcels are always returned to the pool.
	      reply.recycle();
	      data.recycle();
	    }
	    return result;
	}

	@Override
	public int loginAccount(String c2DMKey, String proxy, String exData, int pid, String name, String ver, String[] outData) throws RemoteException {
		Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result = -1;
	    try
	    {
	    	data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
	    	data.writeString(c2DMKey);
	    	data.writeString(proxy);
	    	data.writeString(exData);
	    	data.writeInt(pid);
	    	data.writeString(name);
	    	data.writeString(ver);
	    	if (outData == null)
	    		data.writeInt(-1);
	    	else
	    		data.writeInt(outData.length);
	    	// Code 1 pairs with loginAccount in the stub. The arguments must be written in the
	    	// order the stub reads them, because swapping any two would misread everything after
	    	// them.
	    	this.remote.transact(1, data, reply, 0);
	    	reply.readException();
	    	result = reply.readInt();
	    	if (outData != null)
	    	  reply.readStringArray(outData);
	    }
	    finally
	    {
	    	reply.recycle();
	    	data.recycle();
	    }
	    return result;
	}

	@Override
	public int fetchAccountInfo(String account, String extra,int type, String[] outData)throws RemoteException {
		Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result = -1;
	    try
	    {
	      data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
	      data.writeString(account);
	      data.writeString(extra);
	      data.writeInt(type);
	      if (outData == null)
	        data.writeInt(-1);
	      else
	        data.writeInt(outData.length);
	      // Code 4 is dispatched to fetchAccountInfo.
	      this.remote.transact(4, data, reply, 0);
	      reply.readException();
	      result = reply.readInt();
	      if (outData != null)
	        reply.readStringArray(outData);
	    }
	    finally
	    {
	      reply.recycle();
	      data.recycle();
	    }
	    return result;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public int verifyAccount(String c2DMKey, String proxy, String exData, int pid, String name, String ver, String[] outData)
			throws RemoteException {
		Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result = -1;
	    try
	    {
	      data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
	      data.writeString(c2DMKey);
	      data.writeString(proxy);
	      data.writeString(exData);
	      data.writeInt(pid);
	      data.writeString(name);
	      data.writeString(ver);
	      if (outData == null)
	        data.writeInt(-1);
	      else
	        data.writeInt(outData.length);
	      // Code 2 is dispatched to verifyAccount, which uses the same argument layout as
	      // loginAccount and differs only in this code.
	      this.remote.transact(2, data, reply, 0);
	      reply.readException();
	      result = reply.readInt();
	      if (outData != null)
	        reply.readStringArray(outData);
	    }
	    finally
	    {
	      reply.recycle();
	      data.recycle();
	    }
	    return result;
	}
}
