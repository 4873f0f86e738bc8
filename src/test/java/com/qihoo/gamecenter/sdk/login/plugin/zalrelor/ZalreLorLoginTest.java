/*
 * Runs the device-account login end to end from the game's start. Before each test, the UI version
 * property is set, MainActivity's static user and token and LoginSession are cleared, the game's
 * dispatcherCallback is wrapped in a Recorder, and the device account is signed out. After each
 * test, the original callback is put back. Each test starts a GameHost and works the LoginActivity
 * of the accounts SDK through its fields and button texts. It then waits for the game's user, the
 * session, the recorded errno and the ACTION_LOGIN broadcasts.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bd.TokenCallback;
import com.elvevel.rzgs.njjd.MainActivity;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.login.plugin.LoginSettingsTest;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSwitchUtils;
import com.qihoo.gamecenter.sdk.suspend.personal.PersonalManager;
import com.zalrelor.uac.android.api.auth.AccountManager;
import com.zalrelor.uac.android.api.provider.LocalSqliteProvider;
import com.zalrelor.uac.android.api.view.LoginActivity;

import launcher.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.AccountStore;

/** The device-account login from the game's start: the container runs it for 257 and answers the game. */
@RunWith(RobolectricTestRunner.class)
public class ZalreLorLoginTest {
	/**
	 * Static, so that account names stay distinct across all tests in one run.
	 */
	private static int accounts = 0;
	private GameHost host;

	private final List<String> answers = new ArrayList<String>();

	/** A device whose UI version turns the login on; the game's login answers are recorded on their way to the game. */
	@Before
	public void qikuDevice() throws Exception {
		ShadowSystemProperties.override("ro.build.uiversion", "360UI");
		MainActivity.userInfo = null;
		MainActivity.accessToken = null;
		LoginSession.reset();
		// Replaces the field's current value with a Recorder that wraps it; restoreGameCallback
		// unwraps it after the test.
		gameCallback().set(null, new Recorder((IDispatcherCallback) gameCallback().get(null), answers));
		// Clears any token the manager singleton kept from an earlier test.
		ZalreLorLoginManager.getInstance().qikuToken = null;
		signOut();
	}

	/** No account is signed in on the device (the accounts SDK keeps its ticket across starts). */
	private static void signOut() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AccountManager.getInstance(app, "YOUR_ZALRELOR_APP_ID").logout(app);
		// Waits until the stored ticket is gone, idling the main looper and sleeping 10 ms between
		// checks, for at most 500 tries.
		for (int i = 0; i < 500 && LocalSqliteProvider.getInstance(app).getTkt("YOUR_ZALRELOR_APP_ID") != null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@After
	public void restoreGameCallback() throws Exception {
		// Puts back the callback the Recorder wrapped; this relies on qikuDevice having installed
		// a Recorder.
		gameCallback().set(null, ((Recorder) gameCallback().get(null)).game);
	}

	/**
	 * Returns the Field itself so callers can both read and replace the static value.
	 */
	private static Field gameCallback() throws Exception {
		Field f = MainActivity.class.getDeclaredField("dispatcherCallback");
		f.setAccessible(true);
		return f;
	}

	/**
	 * Adds each answer to the list before passing it on, so the game still sets its user and
	 * token.
	 */
	static class Recorder implements IDispatcherCallback {
		final IDispatcherCallback game;
		final List<String> answers;

		Recorder(IDispatcherCallback game, List<String> answers) {
			this.game = game;
			this.answers = answers;
		}

		@Override
		public void onFinished(String data) {
			answers.add(data);
			game.onFinished(data);
		}
	}

	private static int errno(String answer) throws Exception {
		return new JSONObject(answer).getInt("errno");
	}

	private boolean started(int functionCode) {
		for (Activity a : host.activities) {
			// A container counts once it appears in the host's list with the given function_code.
			if (a instanceof ContainerActivity && a.getIntent().getIntExtra("function_code", 0) == functionCode) {
				return true;
			}
		}
		return false;
	}

	private static List<Intent> loginBroadcasts() {
		List<Intent> sent = new ArrayList<Intent>();
		// The shadow keeps every broadcast the application sent, so the count grows over a test;
		// the wait for a second login broadcast relies on this.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (PersonalManager.ACTION_LOGIN.equals(intent.getAction())) {
				sent.add(intent);
			}
		}
		return sent;
	}

	private Activity top() {
		return host.activities.get(host.activities.size() - 1);
	}

	private AccountStore.Account newAccount(String password) {
		// The name joins nanoTime and the counter so each registration is new. The store gets the
		// hashed password, while signIn types the plain one.
		return AccountStore.register("login" + System.nanoTime() + (accounts++), HashUtil.hash(password), "nick");
	}

	/** The sign-in screen of the accounts SDK now on top: enters the account and presses 登录. */
	private void signIn(String account, String password) throws Exception {
		// Waits for a LoginActivity on top that is not already finishing, so a screen closing from
		// an earlier attempt is not filled in.
		Activity screen = host.await(() -> {
			Activity top = top();
			return top instanceof LoginActivity && !top.isFinishing() ? top : null;
		});
		List<EditText> fields = new ArrayList<EditText>();
		collect(screen.getWindow().getDecorView(), fields);
		// The first EditText in tree order takes the account and the second takes the password.
		fields.get(0).setText(account);
		fields.get(1).setText(password);
		host.click("登录");
	}

	/**
	 * Walks depth-first, a parent before its children and the children in index order.
	 */
	private static void collect(View view, List<EditText> out) {
		if (view instanceof EditText) {
			out.add((EditText) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void manualLoginGivesTheGameTheTokenAndTheUser() throws Exception {
		AccountStore.Account account = newAccount("secret1");
		host = new GameHost();
		host.start();
		signIn(account.name, "secret1");
		TokenCallback user = host.await(() -> MainActivity.userInfo);
		assertEquals(account.uid, user.id);
		assertEquals(account.name, user.name);
		// The game and LoginSession hold the same token, and the session's qid is the registered
		// uid.
		assertEquals(MainActivity.accessToken, LoginSession.getAccessToken());
		assertEquals(account.uid, LoginSession.getQid());
		assertEquals(0, errno(answers.get(0)));
		// One successful login sends exactly one ACTION_LOGIN broadcast, marked login_success.
		assertEquals(1, loginBroadcasts().size());
		assertTrue(loginBroadcasts().get(0).getBooleanExtra("login_success", false));
	}

	@Test
	public void cancelGivesErrnoMinusOneAndNoToken() throws Exception {
		host = new GameHost();
		host.start();
		host.await(() -> top() instanceof LoginActivity ? top() : null).onBackPressed();
		host.pump();
		assertEquals(-1, errno(host.await(() -> answers.isEmpty() ? null : answers.get(0))));
		assertEquals(null, MainActivity.accessToken);
		assertEquals(null, MainActivity.userInfo);
		assertEquals(null, LoginSession.getAccessToken());
	}

	@Test
	public void wrongPasswordToastsAndRetriesWith258() throws Exception {
		AccountStore.Account account = newAccount("secret3");
		host = new GameHost();
		host.start();
		signIn(account.name, "wrong");
		host.await(() -> started(258));
		// The failed attempt shows a toast starting with [1002, reopens the container with code
		// 258, and sends no answer to the game.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("[1002"));
		assertTrue(answers.isEmpty());
		signIn(account.name, "secret3");
		assertEquals(account.uid, host.await(() -> MainActivity.userInfo).id);
		// The first recorded answer is the retry's success.
		assertEquals(0, errno(answers.get(0)));
	}

	@Test
	public void otherLoginCodeRunsTheLoginAndTheCodesSwapBack() throws Exception {
		AccountStore.Account account = newAccount("secret4");
		host = new GameHost();
		host.start();
		ZalreLorLoginManager manager = ZalreLorLoginManager.getInstance();
		manager.updateFuncCodes(host.activities.get(0));
		// Before any sign-in, getQihooFuncCode gives 257; after it, 268.
		assertEquals(257, manager.getQihooFuncCode());
		signIn(account.name, "secret4");
		host.await(() -> MainActivity.userInfo);
		manager.updateFuncCodes(host.activities.get(0));
		assertEquals(268, manager.getQihooFuncCode());

		// swapped, 268 is the qiku login; the account is signed in on the device now, so it needs no screen
		LoginSwitchUtils.setSwitched(host.activities.get(0), true);
		manager.updateFuncCodes(host.activities.get(0));
		// Uses a fresh Intent and a null callback; the outcome is checked through the second login
		// broadcast and LoginSession.
		manager.launchLoginUiWithCallback(host.activities.get(0), new Intent(), null);
		host.await(() -> started(268));
		host.await(() -> loginBroadcasts().size() == 2);
		assertEquals(account.uid, LoginSession.getQid());
		manager.updateFuncCodes(host.activities.get(0));
		assertEquals(257, manager.getQikuFuncCode());
	}

	@Test
	public void choosingThe360AccountGivesTheGameThe360LoginsAnswer() throws Exception {
		host = new GameHost();
		host.start();
		host.await(() -> top() instanceof LoginActivity);
		// Picks the other account type by its button text, which starts the container with code
		// 268.
		host.click("360帐号登录");
		host.await(() -> started(268));
		// the 360 accounts are outside this program: their stand-in refuses
		assertEquals(10000, errno(host.await(() -> answers.isEmpty() ? null : answers.get(0))));
	}

	@Test
	public void checkQikuTokenValidatesTheSavedToken() throws Exception {
		AccountStore.Account account = newAccount("secret6");
		host = new GameHost();
		host.start();
		final List<Boolean> results = new ArrayList<Boolean>();
		LoginCheckCallback check = new LoginCheckCallback() {
			@Override
			public void onError(int code, String message) {
				// An error is recorded as null, so it cannot pass for either boolean.
				results.add(null);
			}

			@Override
			public void onResult(boolean valid) {
				results.add(valid);
			}
		};
		// This first check runs before any sign-in and must report false.
		ZalreLorLoginManager.getInstance().checkQikuToken(host.activities.get(0), check);
		signIn(account.name, "secret6");
		host.await(() -> MainActivity.userInfo);
		ZalreLorLoginManager.getInstance().checkQikuToken(host.activities.get(0), check);
		// Waits for both results; the first check's false comes before the second's true.
		host.await(() -> results.size() == 2);
		assertEquals(Boolean.FALSE, results.get(0));
		assertEquals(Boolean.TRUE, results.get(1));
	}

	@Test
	public void storedChannelsEnableTheLoginOnOtherDevices() throws Exception {
		// With an empty UI version and no cached channels, the login is off and the game's first
		// answer is errno -1.
		ShadowSystemProperties.override("ro.build.uiversion", "");
		LoginSettingsTest.forgetChannels();
		host = new GameHost();
		host.start();
		assertFalse(ZalreLorLoginManager.getInstance().isLoginEnabled());
		assertEquals(-1, errno(answers.get(0)));

		SharedPreferences config = host.activities.get(0).getSharedPreferences("zalrelor_config", Context.MODE_PRIVATE);
		// A stored list holding this entry turns the login on for a new host, once the cache is
		// cleared so that the list is read.
		config.edit().putString("channels", "[\"other\",\"rzgs_njjdOLK_android\"]").commit();
		LoginSettingsTest.forgetChannels();
		host = new GameHost();
		host.start();
		assertTrue(ZalreLorLoginManager.getInstance().isLoginEnabled());
		host.await(() -> top() instanceof LoginActivity);
		// Clears the cache again so these channels do not reach other tests.
		LoginSettingsTest.forgetChannels();
	}
}
