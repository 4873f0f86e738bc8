/*
 * Tests CredentialProvider and AccountApi together with the SystemAccounts content provider, which
 * is registered under both the system-account authority and the user-info authority. Logins and
 * user-info calls are expected to write into those providers. column reads back the first row so
 * the tests can check what was stored. Other tests read the credential from Settings.System when
 * no system account exists, and check that StatHelper reports reach AccountsRoutes.
 */
package com.zalrelor.uac.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.zalrelor.uac.android.api.provider.SsoClientFactory;
import com.zalrelor.uac.android.common.activation.AccountApi;
import com.zalrelor.uac.android.common.credential.CredentialProvider;
import com.zalrelor.uac.android.common.credential.RtktEntity;
import com.zalrelor.uac.android.common.stat.StatHelper;
import com.zalrelor.uac.android.common.util.DesUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AccountStore;
import standin.AccountsRoutes;
import standin.SystemAccounts;

@RunWith(RobolectricTestRunner.class)
public class CredentialsTest extends AccountsTestBase {
	private static final Uri SYSTEM_ACCOUNT = Uri.parse("content://com.qiku.uac.android.systemaccount");
	private static final Uri USER_INFO = Uri.parse("content://com.zalrelor.android.uac.provider.userinfo");
	private final AtomicReference<Object[]> got = new AtomicReference<Object[]>();
	private CredentialProvider credentials;
	private AccountApi api;

	@Before
	public void systemAccountService() {
		// Both authorities are served by SystemAccounts, so the SDK's queries and inserts on
		// either URI go to it.
		Robolectric.setupContentProvider(SystemAccounts.class, SYSTEM_ACCOUNT.getAuthority());
		Robolectric.setupContentProvider(SystemAccounts.class, USER_INFO.getAuthority());
		credentials = SsoClientFactory.create(activity);
		api = AccountApi.create(activity, null, credentials);
	}

	private String column(Uri uri, String name) {
		Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
		try {
			// Returns null for an empty result. A missing column makes getColumnIndex return -1,
			// and getString would then throw. The cursor is closed in every case.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(name)) : null;
		} finally {
			cursor.close();
		}
	}

	@Test
	public void loginStoresTheSystemAccountWithItsPasswordEncrypted() throws Exception {
		AccountStore.Account account = newAccount("pw-1");
		api.login("", account.name, "pw-1", "app1", (code, uid, rtkt) -> got.set(new Object[] { code, uid, rtkt }));
		Object[] login = await(got::get);

		// Storing the credential is asynchronous, so the test waits until getRtkt returns
		// something.
		RtktEntity stored = await(credentials::getRtkt);
		assertEquals(account.uid, stored.getUid());
		assertEquals(login[2], stored.getRtkt());
		assertEquals("pw-1", stored.getPwd());
		String cipher = column(SYSTEM_ACCOUNT, "pwd");
		// The provider holds the password encrypted, but the credential still returns it in plain
		// form.
		assertNotEquals("pw-1", cipher);
		assertEquals("pw-1", DesUtils.decryptFromBase64(cipher, account.name));
		// The encryption key comes from the account name, so decrypting with another name does not
		// give the password back.
		assertNotEquals("pw-1", DesUtils.decryptFromBase64(cipher, "another-user"));
	}

	@Test
	public void withoutASystemAccountTheSystemSettingIsRead() throws Exception {
		// Before any login or setting, there is no credential.
		assertNull(credentials.getRtkt());
		JSONObject setting = new JSONObject().put("user", "u1").put("uid", "42").put("rtkt", "t1")
				.put("pwd", DesUtils.encryptToBase64("pw-2", "u1"));
		Settings.System.putString(activity.getContentResolver(), "persit.zalrelor.login", setting.toString());

		RtktEntity stored = credentials.getRtkt();
		assertEquals("42", stored.getUid());
		assertEquals("pw-2", stored.getPwd());
		// A credential read from the setting reports this login source.
		assertEquals("qiku", stored.getLoginSource());
	}

	@Test
	public void basicUserInfoIsStoredWithTheAccountService() throws Exception {
		AccountStore.Account account = newAccount("pw");
		api.login("", account.name, "pw", "app1", (code, uid, rtkt) -> got.set(new Object[] { code, uid, rtkt }));
		Object[] login = await(got::get);
		got.set(null);

		api.getBasicUserInfo(account.uid, (String) login[2], "app1", (code, info) -> got.set(new Object[] { code, info }));
		assertEquals(0, await(got::get)[0]);
		assertEquals("nick", column(USER_INFO, "nickname"));
		assertEquals(account.uid, column(USER_INFO, "uid"));
	}

	@Test
	public void statReportsArePostedToTheServer() throws Exception {
		// One report goes through sendInfo and one through sendError. Both are posted
		// asynchronously, which is why the test waits until at least two have arrived.
		StatHelper.createReport().put("puv", "activate").put("err", "0").sendInfo();
		StatHelper.createReport().put("puv", "activate").put("err", "1").sendError();

		await(() -> AccountsRoutes.statReports.size() >= 2);
		// Each report arrives as a JSON body with its keys in the order they were put in.
		assertTrue(AccountsRoutes.statReports.contains("{\"puv\":\"activate\",\"err\":\"0\"}"));
		assertTrue(AccountsRoutes.statReports.contains("{\"puv\":\"activate\",\"err\":\"1\"}"));
	}
}
