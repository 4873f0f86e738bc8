/*
 * Gives CredentialProvider subclasses defaults to override. Every store, save, clear and update
 * call reports success without keeping anything, and both getters return null, so a subclass that
 * overrides only some methods still reads back nothing for the rest.
 */
package com.zalrelor.uac.android.common.credential;

import android.os.Bundle;

/**
 * 凭据提供者的默认实现: 不支持的操作什么也不做。
 */
public abstract class AbstractCredentialProvider implements CredentialProvider {
	@Override
	public boolean storeLoginBundle(String uid, Bundle b) {
		return true;
	}

	@Override
	public RtktEntity getRtkt() {
		return null;
	}

	@Override
	public boolean saveTkt(String appId, TktEntity tkt) {
		return true;
	}

	@Override
	public TktEntity getTkt(String appId) {
		return null;
	}

	@Override
	public boolean clearRtkt(RtktEntity rtkt) {
		return true;
	}

	@Override
	public boolean updatePwd(String uid, String pwd) {
		return true;
	}

	@Override
	public boolean updateLogin(String oldLoginSource, String newLoginSource, String newTkt) {
		return true;
	}
}
