/*
 * Declares the four account operations carried over Binder by AccountServiceProxy and
 * AccountServiceStub. Each returns an int result and may fill a caller-supplied outData array,
 * which may be null when no output is wanted.
 */
package com.qihoo.accountcenter.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountService extends IInterface{

	public abstract int fetchAccountInfo(String account,
			String extra, int type, String[] outData)
			throws RemoteException;

	public abstract int loginAccount(String c2DMKey,String proxy,String exData, int pid, String name, String ver,String[] outData)
	throws RemoteException;

	public abstract int queryAccount(String userName, String password,String appKey, String[] outData)
	throws RemoteException;

	public abstract int verifyAccount(String c2DMKey,
			String proxy, String exData, int pid,
			String name, String ver,
			String[] outData) throws RemoteException;
}
