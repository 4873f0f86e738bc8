/*
 * Tests AccountManager's login and authenticate flows end to end. The login helper starts a login,
 * and signIn then fills and submits the sign-in activity the SDK asked to start. await keeps the
 * loopers running until the Answer callback has fired. Results are checked against AccountStore,
 * which maps tokens back to accounts, and against the ticket that LocalSqliteProvider keeps for
 * each app id.
 */
package com.zalrelor.uac.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.provider.Settings;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.auth.AccountManager;
import com.zalrelor.uac.android.api.provider.LocalSqliteProvider;
import com.zalrelor.uac.android.api.user.UserInfoListener;
import com.zalrelor.uac.android.common.credential.TktEntity;
import com.zalrelor.uac.android.common.util.DesUtils;
import com.zalrelor.uac.android.common.util.DeviceInfo;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountStore;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest extends AccountsTestBase {
	/**
	 * Only responseType changes between tests, and it picks what the result holds: "token",
	 * "360token" or "code".
	 */
	private Bundle loginOptions(String responseType) {
		Bundle options = new Bundle();
		options.putString("loginType", "new");
		options.putBoolean("sso", false);
		options.putString("responseType", responseType);
		options.putString("scope", "get_basic_userinfo");
		return options;
	}

	/**
	 * manager.login runs first so that the sign-in activity has been requested, and signIn then
	 * waits for that screen before it types.
	 */
	private Answer login(AccountManager manager, String responseType, String name, String password) throws Exception {
		Answer answer = new Answer();
		manager.login(activity, loginOptions(responseType), null, answer);
		signIn(name, password);
		await(answer::done);
		return answer;
	}

	@Test
	public void loginGivesATokenForTheSignedInAccount() throws Exception {
		AccountStore.Account account = newAccount("secret");
		AccountManager manager = AccountManager.getInstance(activity, "app1");
		assertNotNull(manager);

		Answer answer = login(manager, "token", account.name, "secret");

		assertNull(answer.error);
		assertEquals(account.uid, answer.result.getString("openId"));
		assertEquals(account, AccountStore.byAccessToken(answer.result.getString("accessToken")));
		// A successful login also leaves a ticket for "app1" in the local provider, carrying the
		// account's uid.
		assertEquals(account.uid, LocalSqliteProvider.getInstance(activity).getTkt("app1").getUid());
	}

	@Test
	public void login360TokenAddsTheSecondAccountToken() throws Exception {
		AccountStore.Account account = newAccount("secret");
		Answer answer = login(AccountManager.getInstance(activity, "app1"), "360token", account.name, "secret");

		assertEquals(account, AccountStore.byAccessToken(answer.result.getString("accessToken")));
		assertEquals(account.uid, answer.result.getString("tuid"));
		assertEquals(account, AccountStore.byAccessToken(answer.result.getString("taccesstoken")));
	}

	@Test
	public void loginCodeGivesAnAuthCode() throws Exception {
		AccountStore.Account account = newAccount("secret");
		Answer answer = login(AccountManager.getInstance(activity, "app1"), "code", account.name, "secret");

		// The auth code is checked only for its length of 32 characters.
		assertEquals(32, answer.result.getString("code").length());
	}

	@Test
	public void wrongPasswordGivesTheServersErrorCode() throws Exception {
		AccountStore.Account account = newAccount("secret");
		Answer answer = login(AccountManager.getInstance(activity, "app1"), "token", account.name, "wrong");

		// The server's error code 1002 for a wrong password reaches the callback unchanged.
		assertEquals(1002, answer.error.getCode());
	}

	@Test
	public void logoutOnAnotherAppIdClearsTheStoredTicket() throws Exception {
		AccountStore.Account account = newAccount("secret");
		login(AccountManager.getInstance(activity, "app1"), "token", account.name, "secret");
		assertNotNull(LocalSqliteProvider.getInstance(activity).getTkt("app1"));

		// Asking for a manager with a different app id removes app1's ticket. This happens
		// asynchronously, so the test polls for it instead of checking once.
		AccountManager.getInstance(activity, "app2");

		await(() -> LocalSqliteProvider.getInstance(activity).getTkt("app1") == null);
	}

	@Test
	public void basicUserInfoComesWithTheLoginToken() throws Exception {
		AccountStore.Account account = newAccount("secret");
		AccountManager manager = AccountManager.getInstance(activity, "app1");
		Answer login = login(manager, "token", account.name, "secret");

		Bundle input = new Bundle();
		input.putString("appId", "app1");
		input.putString("openId", login.result.getString("openId"));
		input.putString("accessToken", login.result.getString("accessToken"));
		final AtomicReference<Object> info = new AtomicReference<Object>();
		// The success or error object goes into the same reference, so an error would surface as a
		// ClassCastException at the cast below.
		manager.getApi().getBasicUserInfo(input, new UserInfoListener() {
			public void onResult(Bundle result) {
				info.set(result);
			}

			public void onError(AccountClient e) {
				info.set(e);
			}
		});
		Bundle result = (Bundle) await(info::get);

		// "nick" is the nickname newAccount registers, and rcode 0 marks success.
		assertEquals("nick", result.getString("nickname"));
		assertEquals(0, result.getInt("rcode"));
	}

	private Answer authenticate(AccountManager manager, Bundle input) throws Exception {
		Answer answer = new Answer();
		manager.authenticate(activity, input, null, answer);
		await(answer::done);
		return answer;
	}

	@Test
	public void authenticateChecksPasswordAndAccessToken() throws Exception {
		AccountStore.Account account = newAccount("secret");
		AccountManager manager = AccountManager.getInstance(activity, "app1");
		Answer login = login(manager, "token", account.name, "secret");

		Bundle pwd = new Bundle();
		pwd.putString("authenticateType", "pwd");
		pwd.putString("password", "secret");
		assertNotNull(authenticate(manager, pwd).result);
		pwd.putString("password", "wrong");
		assertEquals(1002, authenticate(manager, pwd).error.getCode());

		Bundle token = new Bundle();
		token.putString("authenticateType", "accessToken");
		token.putString("openId", account.uid);
		token.putString("accessToken", login.result.getString("accessToken"));
		assertNotNull(authenticate(manager, token).result);
		token.putString("accessToken", "0000");
		assertEquals(1006, authenticate(manager, token).error.getCode());
	}

	@Test
	public void authenticateByTicketSyncsTheBoundDeviceForAntitheft() throws Exception {
		AccountStore.Account account = newAccount("secret");
		AccountManager manager = AccountManager.getInstance(activity, "app1");
		login(manager, "token", account.name, "secret");
		TktEntity tkt = LocalSqliteProvider.getInstance(activity).getTkt("app1");
		// the system account, signed in on this device with the ticket of that login
		JSONObject system = new JSONObject().put("user", account.name).put("uid", account.uid).put("rtkt", tkt.getTkt())
				.put("pwd", DesUtils.encryptToBase64("secret", account.name));
		Settings.System.putString(activity.getContentResolver(), "persist.zalrelor.login", system.toString());
		DeviceInfo.put(activity, "device-replaced-1", "");

		Bundle input = new Bundle();
		input.putString("uid", account.uid);
		input.putString("tkt", tkt.getTkt());
		input.putString("username", account.name);
		input.putString("from", "antitheft");
		Answer answer = authenticate(manager, input);

		assertEquals(0, answer.result.getInt("rcode"));
		// The device update reaches the server after the callback, so the test polls for it.
		await(() -> "device-replaced-1".equals(deviceOf(account, tkt.getTkt())));

		input.putString("tkt", "stale");
		assertEquals(1005, authenticate(manager, input).error.getCode());
	}

	/**
	 * Entries from AccountStore.devices are {ticket, deviceId} pairs. The method returns the
	 * device bound to the given ticket, or null when there is none.
	 */
	private static String deviceOf(AccountStore.Account account, String ticket) {
		for (String[] device : AccountStore.devices(account)) {
			if (device[0].equals(ticket)) {
				return device[1];
			}
		}
		return null;
	}
}
