/*
 * Contract for storing login credentials: one refresh ticket, plus per-user tickets saved and
 * looked up by user name, with each write reporting success as a boolean.
 */
package com.zalrelor.uac.android.common.credential;

import android.os.Bundle;

public interface CredentialProvider {
	public boolean storeLoginBundle(String country, Bundle b);
	public RtktEntity getRtkt();
	public boolean saveTkt(String user, TktEntity tkt);
	public TktEntity getTkt(String user);
	public boolean clearRtkt(RtktEntity rtkt);
	public boolean updatePwd(String oldP, String newP);
	public boolean updateLogin(String oldLoginSource, String newLoginSource, String newTkt);
}
