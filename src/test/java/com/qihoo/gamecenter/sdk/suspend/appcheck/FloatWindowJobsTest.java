/*
 * Runs the float window's jobs end to end: the float ball and its server menu, the red packet
 * after login, the live notice, the manifest check and the top-package check. Each test starts the
 * game through GameHost under a UI-version property that brings up the login screen, then either
 * backs out of it or signs in a newly registered account. Because the float's state is static,
 * @Before logs any account out and @After idles the main looper, destroys AppCheck and clears
 * LoginSession and WukongSdk.floatManager. Windows at the ball's place are told apart by their
 * view class.
 */
package com.qihoo.gamecenter.sdk.suspend.appcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatIconManager;
import com.qihoo.gamecenter.sdk.wukong.WukongSdk;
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
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AccountStore;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowJobsTest {
	private final GameHost host = new GameHost();
	private final Application app = RuntimeEnvironment.getApplication();

	/** The float's state is static: each test ends it as the app's end would. */
	@After
	public void tearDown() {
		// Lets main-thread work already queued run out before the float is destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// An IllegalArgumentException from destroy is swallowed so teardown still goes on to clear
		// the session and floatManager.
		try {
			AppCheck.getInstance().destroy();
		} catch (IllegalArgumentException notRegistered) {
		}
		LoginSession.reset();
		WukongSdk.floatManager = null;
	}

	/** Lets the fake clock run a second at a time (the float's timers) while the stand-in answers. */
	private void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		// The condition is checked before each step, so one already true costs no clock time;
		// otherwise there are at most seconds steps of one fake second each, and the final
		// assertTrue fails the test if it never held. The real 10 ms sleep applies only to the
		// first 300 steps, so a 25-minute wait (1500 steps) sleeps at most 3 s of real time.
		for (int i = 0; i < seconds && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(i < 300 ? 10 : 0);
		}
		assertTrue(condition.call());
	}

	/** The window at the float ball's place of the given kind: the ball, the red packet or the notice icon. */
	private ViewGroup atBall(Class<?> kind) throws Exception {
		for (View root : host.windows()) {
			// The comparison is by identity: a window counts only if its LayoutParams is the very
			// object FloatIconManager holds, and the class then picks FrameLayout for the ball or
			// LinearLayout for the packet or notice.
			if (root.getLayoutParams() == FloatIconManager.getInstance(null).getLayoutParams() && kind.isInstance(root)) {
				return (ViewGroup) root;
			}
		}
		return null;
	}

	/**
	 * Looks only at the direct children of each window root, not deeper, for a TextView with
	 * exactly this text; null when none matches.
	 */
	private TextView text(String text) throws Exception {
		for (View root : host.windows()) {
			if (root instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) root;
				for (int i = 0; i < g.getChildCount(); i++) {
					if (g.getChildAt(i) instanceof TextView && text.equals(((TextView) g.getChildAt(i)).getText().toString())) {
						return (TextView) g.getChildAt(i);
					}
				}
			}
		}
		return null;
	}

	/** A device whose UI version turns the login on, with no account signed in. */
	@Before
	public void qikuDevice() throws Exception {
		ShadowSystemProperties.override("ro.build.uiversion", "360UI");
		AccountManager.getInstance(app, "YOUR_ZALRELOR_APP_ID").logout(app);
		// Polls the stored ticket for the app id until it is gone, so no earlier account is still
		// signed in when a test starts.
		waitFor(() -> LocalSqliteProvider.getInstance(app).getTkt("YOUR_ZALRELOR_APP_ID") == null, 100);
	}

	private Activity loginScreen() throws Exception {
		// Pumps up to 200 times until the topmost activity is a LoginActivity that is not
		// finishing; a finishing one left over from an earlier back press is passed over.
		for (int i = 0; i < 200; i++) {
			Activity top = host.activities.get(host.activities.size() - 1);
			if (top instanceof LoginActivity && !top.isFinishing()) {
				return top;
			}
			host.pump();
		}
		throw new AssertionError("no login screen");
	}

	/** Signs a new account in on the login screen now on top; answers its name. */
	private String signIn() throws Exception {
		// nanoTime makes the name unique, so each call registers a fresh account in AccountStore.
		String name = "floater" + System.nanoTime();
		AccountStore.register(name, HashUtil.hash("pw"), "nick");
		ViewGroup form = (ViewGroup) loginScreen().getWindow().getDecorView();
		List<EditText> edits = new ArrayList<EditText>();
		// The first EditText in tree order takes the name and the second the password, so the
		// form's field order matters here.
		collectEdits(form, edits);
		edits.get(0).setText(name);
		edits.get(1).setText("pw");
		host.click("登录");
		return name;
	}

	/**
	 * Depth first, so EditTexts are collected in layout order.
	 */
	private static void collectEdits(View view, List<EditText> edits) {
		if (view instanceof EditText) {
			edits.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectEdits(((ViewGroup) view).getChildAt(i), edits);
			}
		}
	}

	private void startAndOpenMenu() throws Exception {
		host.start();
		// Backing out of the login leaves nobody signed in, which the live item's check below
		// relies on.
		loginScreen().onBackPressed();
		waitFor(() -> atBall(FrameLayout.class) != null, 300);
		atBall(FrameLayout.class).performClick();
		// Live being shown proves that the menu opened with its items.
		assertNotNull(text("Live"));
	}

	@Test
	public void floatIconOpensServerMenuAndStartsItsTargets() throws Exception {
		startAndOpenMenu();
		text("Forum").performClick();
		// The intent the Forum item started; its component, its pkg_name extra and the nested
		// params.params.game value are each checked against the app.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.forum", "com.example.forum.ForumActivity"), started.getComponent());
		assertEquals(app.getPackageName(), started.getStringExtra("pkg_name"));
		assertEquals(app.getPackageName(), new JSONObject(started.getStringExtra("params")).getJSONObject("params").getString("game"));

		// The live item asks for the login first when nobody is logged in, then opens the live home.
		atBall(FrameLayout.class).performClick();
		text("Live").performClick();
		// With nobody logged in, the live item has not created the floatManager yet.
		assertNull(WukongSdk.floatManager);
		signIn();
		// Up to 100 pumps after sign-in for the live home to be opened.
		for (int i = 0; i < 100 && WukongSdk.floatManager == null; i++) {
			host.pump();
		}
		assertNotNull(WukongSdk.floatManager);
	}

	/** Logs in, waits for the due red packet and grabs it. */
	private void grabRedPacket() throws Exception {
		host.start();
		String player = signIn();
		// Due five to twenty-five minutes after its start time, which the stand-in puts four minutes back.
		waitFor(() -> host.screenTexts().contains("Red packet for " + player), 25 * 60);
		// The red packet is a LinearLayout at the ball's place.
		assertNotNull(atBall(LinearLayout.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		atBall(LinearLayout.class).getChildAt(0).performClick();
		// The grab's result comes back as a toast starting with Coins, the custom name
		// HongbaoRulesTest expects for a won packet.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Coins"), 10);
	}

	@Test
	public void afterLoginTheDueRedPacketShowsAndIsWon() throws Exception {
		grabRedPacket();
	}

	@Test
	public void afterThePacketTheLiveNoticeShowsItsImageAndOpensLiveHome() throws Exception {
		grabRedPacket();
		// Cleared so that the assertNotNull below can only pass through the notice's click.
		WukongSdk.floatManager = null;
		// Waits for a LinearLayout at the ball's place with exactly one child, the shape the
		// notice has here.
		waitFor(() -> atBall(LinearLayout.class) != null && atBall(LinearLayout.class).getChildCount() == 1, 60);
		File cache = new File(app.getCacheDir(), "imgcache_wukong");
		// The notice image is cached as exactly one .dat file under imgcache_wukong.
		assertEquals(1, cache.list().length);
		assertTrue(cache.list()[0].endsWith(".dat"));
		atBall(LinearLayout.class).performClick();
		assertNotNull(WukongSdk.floatManager);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the click has been handled, the notice is gone from the ball's place.
		assertNull(atBall(LinearLayout.class));
	}

	@Test
	public void forbiddenManifestComponentIsRefused() throws Exception {
		ServiceInfo service = new ServiceInfo();
		service.packageName = app.getPackageName();
		service.name = "com.qihoo.gamecenter.sdk.suspend.local.QLocalService";
		// Adds a service with this name to the app's package, the component the start-up check
		// must refuse.
		shadowOf(app.getPackageManager()).addOrUpdateService(service);
		try {
			host.start();
			// waitFor(() -> false) always ends in an AssertionError, which is not a
			// RuntimeException, so the test passes only if the refusal is thrown first; fail() is
			// there in case nothing is thrown at all.
			waitFor(() -> false, 5);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("检测到com.qihoo.gamecenter.sdk.suspend.local.QLocalService"));
		}
		// The refusal also shows a toast beginning with the configuration-error text.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SDK配置错误"));
	}

	@Test
	public void topPackageAndWhitelist() throws Exception {
		host.start();
		AppCheck check = AppCheck.getInstance();
		// No tasks are set on the shadow ActivityManager yet, so no top package is known.
		assertNull(check.getTopPackageName());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.other.game", "com.other.game.Main");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// One running task whose top activity belongs to another package.
		shadowOf(am).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>(Collections.singletonList(task)));
		assertEquals("com.other.game", check.getTopPackageName());
		assertFalse(check.isWhitelisted("com.other.game"));
		// Neither another game's package nor the empty string is whitelisted.
		assertFalse(check.isWhitelisted(""));
	}
}
