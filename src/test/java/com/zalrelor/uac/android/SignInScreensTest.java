package com.zalrelor.uac.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bd.TokenCallback;
import com.elvevel.rzgs.njjd.MainActivity;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.zalrelor.uac.android.api.auth.AccountManager;
import com.zalrelor.uac.android.api.provider.LocalSqliteProvider;
import com.zalrelor.uac.android.api.view.LoginActivity;
import com.zalrelor.uac.android.common.util.DeviceInfo;


import launcher.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import standin.AccountStore;

/** Register and find password from the sign-in screen that the game's start opens on a 360UI device. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {
	/**
	 * Static so each test in the same run gets a new phone number: the first registration uses
	 * 13700001000, the next test's number ends in 1001.
	 */
	private static int phones = 0;
	private GameHost host;

	@Before
	public void startOnA360Device() throws Exception {
		// The device reports a 360UI build, which makes the game's start open the sign-in screen.
		ShadowSystemProperties.override("ro.build.uiversion", "360UI");
		// Cleared so signIn waits for this test's sign-in, not one left from an earlier test.
		MainActivity.userInfo = null;
		// no account is signed in on the device (the accounts SDK keeps its ticket across starts)
		Application app = RuntimeEnvironment.getApplication();
		AccountManager.getInstance(app, "YOUR_ZALRELOR_APP_ID").logout(app);
		// Polls up to 500 times, about 5 seconds, idling the main looper each round so the
		// logout's work runs, until no ticket remains for the app id.
		for (int i = 0; i < 500 && LocalSqliteProvider.getInstance(app).getTkt("YOUR_ZALRELOR_APP_ID") != null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		host = new GameHost();
		host.start();
		// Waits until the top-most started activity is the sign-in screen.
		host.await(() -> host.activities.get(host.activities.size() - 1) instanceof LoginActivity);
	}

	/** The text of the captcha the screen shows (keyed by the device id). */
	private String captcha() throws Exception {
		// host.await retries until AccountStore has a captcha for this device id, since the screen
		// requests it asynchronously.
		return host.await(() -> AccountStore.captcha(DeviceInfo.getDeviceId(RuntimeEnvironment.getApplication())));
	}

	private void awaitToast(String text) throws Exception {
		host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the screen on top to close and the sign-in screen below to show the text. */
	private void awaitBackWith(String text) throws Exception {
		Activity screen = host.activities.get(host.activities.size() - 1);
		// The screen is taken before waiting so the condition follows the screen on top now, not
		// whatever is on top later.
		host.await(() -> screen.isDestroyed() && host.screenTexts().contains(text));
	}

	private TokenCallback signIn(String password) throws Exception {
		host.type("密码", password);
		host.click("登录");
		// userInfo is set by the game once sign-in succeeds; await returns it as soon as it is
		// non-null.
		return host.await(() -> MainActivity.userInfo);
	}

	@Test
	public void registerANewPhoneAccountThenSignInWithIt() throws Exception {
		String phone = "1370000" + (1000 + phones++);
		host.click("注册");
		host.type("手机号", phone);
		// A wrong captcha first; the test expects a toast with code [1010] before retrying with
		// the real one.
		host.type("图形验证码", "nope");
		host.click("获取短信验证码");
		awaitToast("[1010]");
		host.type("图形验证码", captcha());
		host.click("获取短信验证码");
		// A wrong SMS code; registering with it must show a toast with [1009].
		host.type("短信验证码", "000000");
		host.type("密码", "pw1");
		host.click("注册");
		awaitToast("[1009]");
		host.type("短信验证码", host.await(() -> AccountStore.smsCode(phone)));
		host.click("注册");

		// back on the sign-in screen with the phone filled in
		awaitBackWith(phone);
		assertEquals(AccountStore.find(phone).uid, signIn("pw1").id);
	}

	@Test
	public void findPasswordSetsANewOneToSignInWith() throws Exception {
		// The account is created directly in the store with the hashed old password, skipping the
		// register screens.
		AccountStore.Account account = AccountStore.register("1370001" + (1000 + phones++), HashUtil.hash("old"), "nick");
		host.click("找回密码");
		host.type("手机号", account.name);
		host.type("图形验证码", captcha());
		host.click("获取短信验证码");
		host.type("短信验证码", host.await(() -> AccountStore.smsCode(account.name)));
		host.type("新密码", "new");
		host.click("确定");

		awaitBackWith(account.name);
		// The store must now hold the hash of the new password.
		assertTrue(AccountStore.checkPassword(account, HashUtil.hash("new")));
		assertEquals(account.uid, signIn("new").id);
	}
}
