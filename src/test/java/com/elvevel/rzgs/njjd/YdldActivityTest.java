/*
 * Drives the game activity through GameHost. Each test issues bridge calls by name and reads the
 * last evaluated JavaScript string as the answer. Dialog choices are made with host.click, and
 * host.pump runs queued work before the checks. The analytics account and the billing result are
 * static and shared between tests.
 */
package com.elvevel.rzgs.njjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.elvevel.mobilegame.GameBaseActivity;
import com.qihoo.sdk.report.QHStatAgent;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import launcher.GameHost;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The game script's bridge, called on the launcher activity as the launcher builds it. */
@RunWith(RobolectricTestRunner.class)
public class YdldActivityTest {
	private GameHost host;
	private Activity game;

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Cleared before each start so lastEval sees only this test's evaluations.
		Cocos2dxJavascriptJavaBridge.evaluated.clear();
		host = new GameHost();
		game = host.start();
	}

	@After
	public void tearDown() {
		// Puts the billing result back to failure so a success set in one test does not carry into
		// the next.
		GameInterface.setBillingResult(GameInterface.BILLING_RESULT_FAILED, null);
	}

	private String lastEval() {
		List<String> e = Cocos2dxJavascriptJavaBridge.evaluated;
		// Returns null when nothing was evaluated, so an assertion then fails instead of throwing.
		return e.isEmpty() ? null : e.get(e.size() - 1);
	}

	@Test
	public void startSetsUpAnalyticsEngineViewAndSdk() {
		assertTrue(game instanceof YdldActivity);
		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(view);
		// The anonymous analytics account is keyed by the analytics device id.
		assertEquals(TalkingDataGA.getDeviceId(game), GameBaseActivity.mAccount.accountId);
		assertEquals(TDGAAccount.AccountType.ANONYMOUS, GameBaseActivity.mAccount.accountType);
		assertEquals(1, TalkingDataGA.sPlatformType);
		assertTrue(QHStatAgent.initialized);
		// The second activity the host started must be the SDK container.
		assertEquals("com.qihoo.gamecenter.sdk.activity.ContainerActivity", host.activities.get(1).getClass().getName());
	}

	@Test
	public void paymentAnswersScriptWithTheBillingResult() throws Exception {
		host.call("Payment", "1001", "5", "600", "3");
		// With the default failed billing result the script gets code 2, with item 5 named in the
		// message.
		assertEquals("sdkPayCallBack(\"2,购买道具：[5] 失败！\")", lastEval());
		GameInterface.setBillingResult(GameInterface.BILLING_RESULT_SUCCESS, "0");
		host.call("Payment", "1001", "5", "600", "3");
		// Success with code "0" maps to 1.
		assertEquals("sdkPayCallBack(\"1,购买道具：[5] 成功！\")", lastEval());
		GameInterface.setBillingResult(GameInterface.BILLING_RESULT_SUCCESS, "10");
		host.call("Payment", "1001", "5", "600", "3");
		// Success with any other code passes that code on with its own message instead of the
		// success text.
		assertEquals("sdkPayCallBack(\"10,短信计费超时\")", lastEval());
		GameInterface.setBillingResult(3, null);
		host.call("Payment", "1001", "5", "600", "3");
		// Result 3 reports a cancellation under code 3.
		assertEquals("sdkPayCallBack(\"3,购买道具：[5] 取消！\")", lastEval());
	}

	@Test
	public void exitGameAnswersConfirmAndCancel() throws Exception {
		host.call("ExitGame");
		host.click("取消");
		// Cancel answers 2; confirm answers 1.
		assertEquals("sdkQuitGameCallBack(\"2\")", lastEval());
		host.call("ExitGame");
		host.click("确定");
		assertEquals("sdkQuitGameCallBack(\"1\")", lastEval());
		// called as the script does, without the host's settling: the host would destroy the game,
		// whose onDestroy ends the process
		YdldActivity.Onfinish();
		assertTrue(game.isFinishing());
	}

	@Test
	public void musicAndStandardVersion() throws Exception {
		// Answered by return value rather than through an evaluated callback.
		assertEquals(Boolean.TRUE, host.call("isMusicEnabled"));
		host.call("GetIsStandardVersion");
		assertEquals("requestIsStandardVersionCallBack(\"1\")", lastEval());
	}

	@Test
	public void netTypeFollowsTheImsiRules() throws Exception {
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// Each pair is an IMSI and the expected net type: prefixes 46000 and 46002 give 2, 46001
		// gives 1, 46003 gives 3, and any other prefix or a null id gives 0.
		String[][] cases = { { "460001234", "2" }, { "460021234", "2" }, { "460011234", "1" }, { "460031234", "3" },
				{ "310261234", "0" }, { null, "0" } };
		for (String[] c : cases) {
			shadowOf(tm).setSubscriberId(c[0]);
			host.call("GetNetTypeWithJS");
			assertEquals("requestGetNetTypeWithJSCallBack(\"" + c[1] + "\")", lastEval());
		}
	}

	@Test
	public void packageVersionAndDeviceId() throws Exception {
		host.call("GetAppPackage");
		// The package name is the test's own package.
		assertEquals("requestAppPackageNameCallBack(\"com.elvevel.rzgs.njjd\")", lastEval());
		PackageInfo info = game.getPackageManager().getPackageInfo(game.getPackageName(), 0);
		host.call("GetVersionCode");
		// Version code and name are compared with what the package manager reports, not with fixed
		// values.
		assertEquals("requestVersionCodeCallBack(\"" + info.versionCode + "\")", lastEval());
		host.call("GetVersionName");
		assertEquals("requestVersionNameCallBack(\"" + info.versionName + "\")", lastEval());
		host.call("GetDeviceID");
		// The device id sent to the script is the analytics device id.
		assertEquals("requestDeviceIDCallBack(\"" + TalkingDataGA.getDeviceId(game) + "\")", lastEval());
	}

	/**
	 * Searches every captured log message for an exact match.
	 */
	private static boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (msg.equals(item.msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void analyticsAccountAndEvents() throws Exception {
		host.call("SetAccountName", "player");
		host.call("SetLevel", "7");
		host.call("SetAge", "30");
		host.call("SetGameServer", "s1");
		// Gender is set directly, not through the bridge; pump runs the queued work before the
		// account fields are read.
		GameBaseActivity.SetGender(TDGAAccount.Gender.FEMALE);
		host.pump();
		assertEquals("player", GameBaseActivity.mAccount.accountName);
		assertEquals(7, GameBaseActivity.mAccount.level);
		assertEquals(30, GameBaseActivity.mAccount.age);
		assertEquals("s1", GameBaseActivity.mAccount.gameServer);
		assertEquals(TDGAAccount.Gender.FEMALE, GameBaseActivity.mAccount.gender);
		// Drops earlier logs so each check below sees only messages from these calls.
		ShadowLog.clear();
		host.call("onChargeRequest", "o1", "iap", "6", "CNY", "60", "sms");
		// Numeric arguments arrive as strings and are logged as doubles, so "6" shows as 6.0.
		assertTrue(logged("onChargeRequest o1 iap 6.0 CNY 60.0 sms"));
		host.call("OnReward", "5", "daily");
		assertTrue(logged("onReward 5.0 daily"));
		host.call("onFailed", "m1", "boss");
		assertTrue(logged("onFailed m1 boss"));
	}

	@Test
	public void shareReportsCompleteErrorAndCancel() throws Exception {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(game.getPackageManager()).installPackage(qq);
		GameBaseActivity.showShare("t", "http://x", "text", "", "http://img", "c");
		host.pump();
		host.click("QZone");
		// QZone reports 1 with final field 2, Wechat reports 2 with 0, and cancel reports 3 with
		// 0; the middle field is empty in all three.
		assertEquals("sharedGameCallBack(\"1,,2\")", lastEval());
		GameBaseActivity.showShare("t", "http://x", "text", "", "http://img", "c");
		host.pump();
		host.click("Wechat");
		assertEquals("sharedGameCallBack(\"2,,0\")", lastEval());
		GameBaseActivity.showShare("t", "http://x", "text", "", "http://img", "c");
		host.pump();
		host.click("取消");
		assertEquals("sharedGameCallBack(\"3,,0\")", lastEval());
	}

	@Test
	public void mainActivityOpensWithItsLayout() {
		// Builds MainActivity on its own, outside the host, and checks that its layout views exist
		// and that it stays open.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(main.findViewById(R.id.notification_img));
		assertNotNull(main.findViewById(R.id.notification_content));
		assertFalse(main.isFinishing());
	}
}
