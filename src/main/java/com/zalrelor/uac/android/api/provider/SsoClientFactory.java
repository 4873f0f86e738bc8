/*
 * Routes each credential call to one of three stores. Each create call builds a new router, while
 * the stores themselves come from their getInstance methods. Reads of the refresh ticket fall back
 * from the system account to the settings store, but writes never reach the settings store.
 */
package com.zalrelor.uac.android.api.provider;

import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.common.credential.AbstractCredentialProvider;
import com.zalrelor.uac.android.common.credential.CredentialProvider;
import com.zalrelor.uac.android.common.credential.RtktEntity;
import com.zalrelor.uac.android.common.credential.SettingsRtktProvider;
import com.zalrelor.uac.android.common.credential.TktEntity;

/**
 * 组合凭据提供者: 应用的 TKT 存在本地数据库, RTKT 与用户信息存在系统账户, 系统账户没有 RTKT 时读系统设置。
 */
public class SsoClientFactory extends AbstractCredentialProvider {
	private final CredentialProvider tktStore;
	private final CredentialProvider systemStore;
	private final CredentialProvider settingsStore;

	private SsoClientFactory(Context context) {
		tktStore = LocalSqliteProvider.getInstance(context);
		systemStore = SystemAccountProvider.getInstance(context);
		settingsStore = SettingsRtktProvider.getInstance(context);
	}

	public static CredentialProvider create(Context context) {
		return new SsoClientFactory(context);
	}

	@Override
	public TktEntity getTkt(String appId) {
		return tktStore.getTkt(appId);
	}

	@Override
	public boolean saveTkt(String appId, TktEntity tkt) {
		return tktStore.saveTkt(appId, tkt);
	}

	@Override
	public RtktEntity getRtkt() {
		RtktEntity rtkt = systemStore.getRtkt();
		// The settings store is asked only when the system account has no RTKT; when both have
		// none, the result is null.
		return rtkt != null ? rtkt : settingsStore.getRtkt();
	}

	@Override
	public boolean clearRtkt(RtktEntity rtkt) {
		// Clearing the RTKT, saving the login bundle and updating the password all go to the
		// system-account store only.
		return systemStore.clearRtkt(rtkt);
	}

	@Override
	public boolean storeLoginBundle(String uid, Bundle b) {
		return systemStore.storeLoginBundle(uid, b);
	}

	@Override
	public boolean updatePwd(String uid, String pwd) {
		return systemStore.updatePwd(uid, pwd);
	}
}
