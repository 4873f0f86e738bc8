/*
 * Tests AccountApi calls against LocalServer, with AccountStore and AccountsRoutes holding the
 * server-side accounts, codes and activations. Each call gets a callback lambda that puts its
 * arguments into got. answer then waits through the base class's await until got is set, returns
 * the arguments and clears got. The login and captcha helpers assert success and give back what
 * the later steps need. Captcha text, SMS codes and device lists are read straight from
 * AccountStore, so a test can act like the user who received them.
 */
package com.zalrelor.uac.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zalrelor.uac.android.api.provider.SsoClientFactory;
import com.zalrelor.uac.android.common.activation.AccountApi;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountStore;
import standin.AccountsRoutes;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest extends AccountsTestBase {
	private static final String APP = "app1";
	/**
	 * Holds the last callback's arguments. It is an AtomicReference because callbacks may arrive
	 * on another thread while await polls it.
	 */
	private final AtomicReference<Object[]> got = new AtomicReference<Object[]>();
	private AccountApi api;

	@Before
	public void createApi() {
		// One AccountApi per test, built on the activity the base class sets up.
		api = AccountApi.create(activity, null, SsoClientFactory.create(activity));
	}

	/** The values the last callback got. */
	private Object[] answer() throws Exception {
		Object[] values = await(got::get);
		// Clearing got means the next answer() can only return the next callback's values, never
		// stale ones.
		got.set(null);
		return values;
	}

	private String[] login(String name, String password) throws Exception {
		// Returns {uid, rtkt}; the call fails the test unless the code is 0.
		api.login("", name, password, APP, (code, uid, rtkt) -> got.set(new Object[] { code, uid, rtkt }));
		Object[] login = answer();
		assertEquals(0, login[0]);
		return new String[] { (String) login[1], (String) login[2] };
	}

	private String captcha(String key) throws Exception {
		api.getCaptchaImage(APP, key, "80", "30", "4", (code, image) -> got.set(new Object[] { code, image }));
		Object[] image = answer();
		assertEquals(0, image[0]);
		// The returned image must begin with the PNG file signature.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, java.util.Arrays.copyOf((byte[]) image[1], 4));
		// The captcha text the server keeps for this key, which the caller passes on as if a user
		// had typed it.
		return AccountStore.captcha(key);
	}

	/**
	 * Asking for the SMS code with the captcha "nope" returns 1010, and asking with the real
	 * captcha returns 0. Registering with the SMS code from AccountStore returns a uid that
	 * matches what a later login with the same phone and password reports.
	 */
	@Test
	public void registerByPhoneWithCaptchaAndSmsCode() throws Exception {
		String phone = "15000000001";
		api.registerPhoneGetActivateCode("86", phone, APP, "reg", "nope", code -> got.set(new Object[] { code }));
		assertEquals(1010, answer()[0]);
		api.registerPhoneGetActivateCode("86", phone, APP, "reg", captcha("reg"), code -> got.set(new Object[] { code }));
		assertEquals(0, answer()[0]);

		api.registerPhone("86", phone, AccountStore.smsCode(phone), "pw1", "neo", APP, (code, uid) -> got.set(new Object[] { code, uid }));
		Object[] registered = answer();
		assertEquals(0, registered[0]);
		assertEquals(registered[1], login(phone, "pw1")[0]);
	}

	@Test
	public void findAndResetThePasswordByPhone() throws Exception {
		AccountStore.Account account = newAccount("old");
		api.findPwdGetActivateCode("86", account.name, APP, "find", captcha("find"), code -> got.set(new Object[] { code }));
		assertEquals(0, answer()[0]);
		// A code of "000000" that AccountStore did not issue gets 1009. The issued code is
		// accepted, and afterwards checkPassword accepts "new" and answers 1002 for "old".
		api.setPasswordByPhone("86", account.name, "000000", "new", APP, code -> got.set(new Object[] { code }));
		assertEquals(1009, answer()[0]);
		api.setPasswordByPhone("86", account.name, AccountStore.smsCode(account.name), "new", APP, code -> got.set(new Object[] { code }));
		assertEquals(0, answer()[0]);

		api.checkPassword(account.uid, account.name, "new", APP, code -> got.set(new Object[] { code }));
		assertEquals(0, answer()[0]);
		api.checkPassword(account.uid, account.name, "old", APP, code -> got.set(new Object[] { code }));
		assertEquals(1002, answer()[0]);
	}

	@Test
	public void smsActivationPollsUntilTheServerHasTheSim() throws Exception {
		api.getSmsChannels(APP, (code, channels) -> got.set(new Object[] { code, channels }));
		Object[] channels = answer();
		// The channels come back as an array, in the order the server lists them.
		assertArrayEquals(new Object[] { "1065502001", "1065502002" }, (Object[]) channels[1]);

		api.pollOnActivate("sim-1", "dev", "model", APP, (code, phone, uid, tkt) -> got.set(new Object[] { code, phone, uid, tkt }));
		// 1013 is what polling returns while AccountsRoutes has no phone for "sim-1".
		assertEquals(1013, answer()[0]);
		// Mapping the SIM to a phone on the server side is what lets the next poll succeed.
		AccountsRoutes.activations.put("sim-1", "15100000001");
		api.pollOnActivate("sim-1", "dev", "model", APP, (code, phone, uid, tkt) -> got.set(new Object[] { code, phone, uid, tkt }));
		Object[] polled = answer();
		assertEquals(0, polled[0]);
		assertEquals("15100000001", polled[1]);

		// polled[2] and polled[3] are the uid and ticket from the successful poll.
		api.checkTkt((String) polled[2], "15100000001", (String) polled[3], APP, code -> got.set(new Object[] { code }));
		assertEquals(0, answer()[0]);
		api.checkPresentOnActivate("ccid", "sim-1", "dev", "model", APP, (code, phone) -> got.set(new Object[] { code, phone }));
		assertEquals("15100000001", answer()[1]);
	}

	@Test
	public void ticketBuysTokensCodesAndAppInfo() throws Exception {
		AccountStore.Account account = newAccount("pw");
		String[] login = login(account.name, "pw");

		// After one login, the same uid and ticket pair gets an access token whose openId is the
		// account uid, and a token check returns 0. They also get an auth code, a second access
		// token that AccountStore maps back to the account, and the app info. A ticket of "stale"
		// is refused with 1005.
		api.getToken(login[0], login[1], APP, "basic", (code, openId, token, refresh, expires) -> got.set(new Object[] { code, openId, token }));
		Object[] token = answer();
		assertEquals(account.uid, token[1]);
		api.checkToken(account.uid, (String) token[2], APP, code -> got.set(new Object[] { code }));
		assertEquals(0, answer()[0]);

		api.getAuthCode(login[0], login[1], APP, "basic", (code, authCode) -> got.set(new Object[] { code, authCode }));
		assertEquals(0, answer()[0]);
		api.getQihooToken(APP, login[0], login[1], "", "360", (code, msg, taccess, tuid, tcookie, qcookie) -> got.set(new Object[] { code, taccess }));
		assertEquals(account, AccountStore.byAccessToken((String) answer()[1]));
		api.getAppInfo(APP, (code, info) -> got.set(new Object[] { code, info }));
		assertEquals(APP, ((Bundle) answer()[1]).getString("appname"));

		api.getToken(login[0], "stale", APP, "basic", (code, openId, t, refresh, expires) -> got.set(new Object[] { code }));
		assertEquals(1005, answer()[0]);
	}

	@Test
	public void boundDeviceIdIsUpdatedAndTheAvatarCached() throws Exception {
		AccountStore.Account account = newAccount("pw");
		String[] login = login(account.name, "pw");

		api.getBindDevice(APP, login[0], login[1], "", (code, devices) -> got.set(new Object[] { code, devices }));
		// The first bound device is tied to the login ticket through "sid", and its "devid" is
		// what updateDeviceId replaces.
		Bundle device = (Bundle) ((List<?>) answer()[1]).get(0);
		assertEquals(login[1], device.getString("sid"));
		api.updateDeviceId(login[0], login[1], "dev-new", device.getString("devid"), APP, code -> got.set(new Object[] { code }));
		assertEquals(0, answer()[0]);
		// AccountStore.devices entries are pairs, and index 1 is the device id.
		assertEquals("dev-new", AccountStore.devices(account).get(0)[1]);

		String url = System.getProperty("server.accounts") + "/uac/avatar/" + account.uid + ".png";
		api.getUserLogo(account.uid, url, (code, path) -> got.set(new Object[] { code, path }));
		Object[] logo = answer();
		assertEquals(0, logo[0]);
		// On success, getUserLogo gives the path of a file it downloaded, which must not be empty.
		assertTrue(new File((String) logo[1]).length() > 0);
	}

	@Test
	public void failedAvatarDownloadsGiveTheirConnectionsBack() throws Exception {
		AccountStore.Account account = newAccount("pw");
		String base = System.getProperty("server.accounts");
		// more 404 pages than the five connections the client keeps for one host
		for (int i = 0; i < 6; i++) {
			api.getUserLogo(account.uid, base + "/nowhere/" + i + ".png", (code, path) -> got.set(new Object[] { code, path }));
			assertTrue((Integer) answer()[0] != 0);
		}
		// If each 404 kept its connection, the six failures would use up the per-host pool and
		// this download would not succeed.
		api.getUserLogo(account.uid, base + "/uac/avatar/" + account.uid + ".png", (code, path) -> got.set(new Object[] { code, path }));
		assertEquals(0, answer()[0]);
	}
}
