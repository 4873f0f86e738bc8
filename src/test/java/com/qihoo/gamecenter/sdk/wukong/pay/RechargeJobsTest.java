/*
 * Opens the recharge layer through a gift panel's recharge button on a started GameHost, then taps
 * by visible text to choose an amount and a pay type and to pay, checking the screen, toasts and
 * dialogs. Server failures come from pointing server.wukong or server.pay elsewhere, restored in
 * finally; tearDown clears the static PayManager callback.
 */
package com.qihoo.gamecenter.sdk.wukong.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.c.plugin.PayManager;
import com.fentenix.interfaces.account.AccountManager;
import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;

import launcher.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccessTokens;

/** The recharge screen from the SDK's start: options, Alipay, Weixin through the pay plugin, failure. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {
	private final GameHost host = new GameHost();

	@Before
	public void openRecharge() throws Exception {
		host.start();
		// The token is set before the panel is built, so its recharge flow finds a signed-in user.
		LoginSession.setAccessToken(AccessTokens.issue("u7", "player"));
		// the live room's gift panel, whose recharge button opens the recharge layer
		SendGiftView gifts = new SendGiftView(host.activities.get(0));
		gifts.setupMode(1, host.activities.get(0));
		find(gifts, "充值").performClick();
		host.pump();
	}

	@After
	public void tearDown() {
		PayManager.payCallback = null;
	}

	/** Taps the view that shows the text, as a finger would: its nearest clickable ancestor gets the click. */
	private void tap(String text) throws Exception {
		// The lookup climbs parents until one is clickable, so a tap on a label reaches its row or
		// button.
		View found = shown(text);
		assertNotNull("no view shows " + text, found);
		while (!found.isClickable()) {
			found = (View) found.getParent();
		}
		found.performClick();
		host.pump();
	}

	/** The view that shows the text in the top-most window that has one. */
	private View shown(String text) throws Exception {
		// Every root window is searched and a later match replaces an earlier one, so the last
		// window in host.windows() that shows the text wins.
		View found = null;
		for (View root : host.windows()) {
			View v = find(root, text);
			if (v != null) {
				found = v;
			}
		}
		return found;
	}

	private static View find(View view, String text) {
		// Invisible views and their subtrees never match.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = find(((ViewGroup) view).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private void waitForToast(String text) throws Exception {
		// Pumps up to 400 times; the assert then fails if the toast never appeared.
		for (int i = 0; i < 400 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			host.pump();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private void payWithWeixin() throws Exception {
		// Alipay is the type at first: tapping it opens the choice, and Weixin replaces it.
		tap("支付宝支付");
		tap("微信支付");
		tap("立即支付");
	}

	@Test
	public void screenLoadsOptionsAndTakesAmountAndType() throws Exception {
		host.awaitShown("6元", "198元");
		tap("30元");
		// The chosen amount is shown as the number, two no-break spaces and the unit.
		assertTrue(host.screenTexts().contains("30\u00a0\u00a0元"));
		tap("支付宝支付");
		tap("微信支付");
		assertTrue(host.screenTexts().contains("微信支付"));
		assertTrue(!host.screenTexts().contains("支付宝支付"));
	}

	@Test
	public void alipayIsPolledUntilItEndsUnpaid() throws Exception {
		// With the default Alipay type, the order is polled until it ends unpaid and the failure
		// toast shows.
		tap("立即支付");
		waitForToast("充值失败");
	}

	@Test
	public void weixinGoesThroughThePayPluginAndEndsUnpaid() throws Exception {
		payWithWeixin();
		waitForToast("充值失败");
		// the session (/c/beg) signed the user in to the pay server and stored the account
		assertNotNull(AccountManager.getInstance().getCurrentAccount().getLoginToken());
	}

	@Test
	public void aFailedOrderLeavesThePayButtonForAnotherTry() throws Exception {
		host.awaitShown("6元", "立即支付");
		String server = System.getProperty("server.wukong");
		// Appending /down to the server makes the order request fail; the original value comes
		// back in finally.
		System.setProperty("server.wukong", server + "/down");
		try {
			tap("立即支付");
			// the order's error (no result) enables the button again
			host.await(() -> shown("立即支付").isEnabled());
		} finally {
			System.setProperty("server.wukong", server);
		}
	}

	@Test
	public void payServerFailureShowsTheFailDialogAndTheCallerGetsTheCode() throws Exception {
		String server = System.getProperty("server.pay");
		// Port 1 on the local host refuses the connection, so the pay server request fails.
		System.setProperty("server.pay", "http://127.0.0.1:1");
		try {
			payWithWeixin();
			AlertDialog dialog = null;
			// Pumps up to 200 times until an alert dialog appears.
			for (int i = 0; i < 200 && dialog == null; i++) {
				host.pump();
				dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			}
			assertEquals("网络连接失败，请检查网络", Shadows.shadowOf(dialog).getMessage().toString());
			// The dialog's positive button passes the failure code back to the caller.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.pump();
			// the caller (WeixinPayCallback) got the failure code and the screen shows its message
			assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("server.pay", server);
		}
	}
}
