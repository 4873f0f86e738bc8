/*
 * Exercises the payment result rules under Robolectric by driving PaySdk, PayManager, PayCallback
 * or ExitClickListener, then checking what reaches a recording PayResultListener, which dialog
 * shows, or which singletons survive. Results arrive through the main looper, so tests pump or
 * idle it before asserting. WeixinPayPlugin.paid and PayManager.payCallback are static and shared
 * between tests, so tearDown resets both.
 */
package com.fentenix.c.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.callback.PayResultListener;
import com.fentenix.interfaces.data.OrderBean;
import com.fentenix.interfaces.data.channel.PayChannelManager;
import com.fentenix.interfaces.net.protocol.model.AccountInfo;
import com.fentenix.interfaces.net.protocol.model.AccountParams;
import com.fentenix.interfaces.net.protocol.model.PayType;
import com.fentenix.plugin.weixin.WeixinPayPlugin;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AccessTokens;
import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PayResultRulesTest {
	/**
	 * Each reported result is stored as code|id|msg, so a whole callback sequence compares as one
	 * string such as [3||limit].
	 */
	private final List<String> results = new ArrayList<String>();
	private final PayResultListener recorder = new PayResultListener() {
		@Override
		public void onPayResult(int code, String id, String msg) {
			results.add(code + "|" + id + "|" + msg);
		}
	};

	@After
	public void tearDown() {
		WeixinPayPlugin.paid = false;
		PayManager.payCallback = null;
	}

	/**
	 * Advances the main looper 50 ms at a time, with a short real sleep for background work, until
	 * a result arrives or 200 rounds (10 s of looper time) pass; it never fails by itself and
	 * leaves that to the assertions.
	 */
	private void pumpUntilResult() throws Exception {
		for (int i = 0; i < 200 && results.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	@Test
	public void walletDoneButServerUnpaidEndsAsFailure() throws Exception {
		String base = LocalServer.start();
		// Creates a weixin order on the local server for user u1 and reads the bank trade code
		// from content.data.msg.paydata, which becomes the transid handed to the SDK.
		InputStream in = new URL(base + "/pay/Charge/order?sk=" + AccessTokens.issue("u1", "p") + "&option_id=1&num=6&type=weixin").openStream();
		JSONObject data = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("content").getJSONObject("data");
		String transId = data.getJSONObject("msg").getJSONObject("paydata").getString("bank_trade_code");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Makes the wallet report success, so the outcome rests only on the server's unpaid
		// answer.
		WeixinPayPlugin.paid = true;
		PaySdk.init(activity, 0, "APP");
		PaySdk.startPayByMethod(activity, "transid=" + transId + "&appid=APP", recorder, 403);
		pumpUntilResult();
		// the wallet reports done, /c/qr answers 6904 (unpaid): the caller gets code 2
		assertEquals("[2||]", results.toString());
	}

	@Test
	public void walletCodesMapToCallerCodes() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayManager manager = PayManager.getInstance();
		manager.init(activity, "APP", "cp");
		PayCallback callback = new PayCallback(manager);
		// A preset pay method, unlike the -1 used below, makes wallet failures go straight to the
		// caller.
		manager.payMode = 403;
		PayManager.payCallback = recorder;
		// Wallet code -987124 reaches the caller as code 3 with an empty id and the wallet's
		// message kept.
		callback.onResult("t1", -987124, "limit");
		pumpUntilResult();
		assertEquals("[3||limit]", results.toString());

		// a channel's cancel or failure (-1) is reported too
		results.clear();
		PayManager.payCallback = recorder;
		callback.onResult("t1", -1, "cancelled");
		pumpUntilResult();
		assertEquals("[3||cancelled]", results.toString());

		results.clear();
		manager.payMode = -1;
		PayManager.payCallback = recorder;
		callback.onResult("t1", -987123, "");
		// Idles only once, because pumpUntilResult would spin all 200 rounds when no result is
		// expected.
		shadowOf(Looper.getMainLooper()).idle();
		// unpaid with no preset pay method leaves the cashier open: nothing is reported yet
		assertEquals("[]", results.toString());
		// The unpaid outcome is recorded instead as retryState 1.
		assertEquals(1, manager.retryState);
	}

	@Test
	public void theCashierFreesTheScreenOnAMissingPluginAndShowsOrderFailures() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayManager manager = PayManager.getInstance();
		manager.init(activity, "APP", "cp");
		// With no preset method startPay goes through the cashier, and channel id 4 has no plugin
		// here, so the loading dialog must end up dismissed rather than left over the screen.
		manager.payMode = -1;
		PayType alipay = new PayType();
		alipay.id = 4;
		OrderBean order = new OrderBean();
		order.setPayChannel(alipay);
		manager.startPay(order, null, activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Channel event 338 is shown to the user as an alert carrying the event's message.
		new PayCallback(manager).onEvent("t1", 338, "over the day's limit");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals("over the day's limit", shadowOf(shown).getMessage().toString());
	}

	@Test
	public void exitReleasesThePluginOnlyWithNoOrderPending() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayManager.getInstance().init(activity, "APP", "cp");
		AccountParams user = new AccountParams();
		user.username = "u1";
		// A signed-in account lets the test confirm that a completed exit signs it out.
		AccountManager.getInstance().addOrUpdateAccount(activity, user);
		PayChannelManager store = PayChannelManager.getInstance();
		AccountInfo pending = new AccountInfo();
		pending.orderMessage = "order 1 pending";
		// A non-empty order message marks an order as pending, so the positive exit button must
		// keep the same channel store.
		store.setOrderInfo(pending);
		AlertDialog dialog = new AlertDialog.Builder(activity).show();
		new ExitClickListener().onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		assertSame(store, PayChannelManager.getInstance());

		// Clearing the message lets the same click replace the store singleton and clear the
		// current account.
		pending.orderMessage = "";
		store.setOrderInfo(pending);
		new ExitClickListener().onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		assertNotSame(store, PayChannelManager.getInstance());
		assertNull(AccountManager.getInstance().getCurrentAccount());
	}
}
