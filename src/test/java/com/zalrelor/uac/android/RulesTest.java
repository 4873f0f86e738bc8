/*
 * Tests sign-in rules of the accounts SDK under Robolectric, on the screens and helpers of
 * AccountsTestBase. Each test fills a login options Bundle, calls AccountManager.login with an
 * Answer, drives the sign-in screen with signIn where needed, and blocks on await until the Answer
 * reports done. The tests then check the openId or error code the Answer holds. Two tests skip the
 * login flow and call AccountApi.checkTkt or LocalClient.invoke directly.
 */
package com.zalrelor.uac.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zalrelor.uac.android.api.auth.AccountManager;
import com.zalrelor.uac.android.api.client.LocalClient;
import com.zalrelor.uac.android.api.provider.SsoClientFactory;
import com.zalrelor.uac.android.common.ErrorCodes;
import com.zalrelor.uac.android.common.activation.AccountApi;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountStore;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AccountsTestBase {
	@Test
	public void aStoredTicketSkipsSignInUntilTheServerDropsIt() throws Exception {
		AccountStore.Account account = newAccount("pw");
		AccountManager manager = AccountManager.getInstance(activity, "app1");
		Bundle options = new Bundle();
		options.putBoolean("sso", false);
		options.putString("responseType", "token");
		options.putString("loginType", "new");
		Answer first = new Answer();
		manager.login(activity, options, null, first);
		signIn(account.name, "pw");
		await(first::done);
		// The number of screens started after the first real sign-in, so the later asserts can
		// tell whether login opened another one.
		int screens = started.size();

		// With loginType "system" and the ticket kept from the first sign-in, the test expects no
		// new screen (assert below) and the same uid back.
		options.putString("loginType", "system");
		Answer again = new Answer();
		manager.login(activity, options, null, again);
		await(again::done);
		assertEquals(screens, started.size());
		assertEquals(account.uid, again.result.getString("openId"));

		// After issueTicket the test expects exactly one more screen (screens + 1), so the stored
		// ticket no longer skips sign-in, and the same uid after signing in again.
		AccountStore.issueTicket(account);
		Answer stale = new Answer();
		manager.login(activity, options, null, stale);
		signIn(account.name, "pw");
		await(stale::done);
		assertEquals(screens + 1, started.size());
		assertEquals(account.uid, stale.result.getString("openId"));
	}

	@Test
	public void ssoWithoutTheSystemServiceFallsBackToTheLocalSignIn() throws Exception {
		AccountStore.Account account = newAccount("pw");
		// Unlike the other tests, "sso" is left unset here; the test still expects the local
		// sign-in screen to answer with the account's uid.
		Bundle options = new Bundle();
		options.putString("responseType", "token");
		options.putString("loginType", "new");
		Answer answer = new Answer();
		AccountManager.getInstance(activity, "app1").login(activity, options, null, answer);
		signIn(account.name, "pw");
		await(answer::done);

		assertEquals(account.uid, answer.result.getString("openId"));
	}

	@Test
	public void aSignInWithoutAResponseTypeEndsInAnError() throws Exception {
		AccountStore.Account account = newAccount("pw");
		Bundle options = new Bundle();
		// No "responseType" key; the test expects the answer's error code to be 2 once the sign-in
		// completes.
		options.putBoolean("sso", false);
		options.putString("loginType", "new");
		Answer answer = new Answer();
		AccountManager.getInstance(activity, "app1").login(activity, options, null, answer);
		signIn(account.name, "pw");
		await(answer::done);
		assertEquals(2, answer.error.getCode());
	}

	@Test
	public void anUnreachableServerGivesANetworkErrorCode() throws Exception {
		String base = System.getProperty("server.accounts");
		// Port 1 on the loopback address, so the request cannot connect; the finally block puts
		// the old value back for later tests.
		System.setProperty("server.accounts", "http://127.0.0.1:1");
		try {
			AtomicReference<Integer> code = new AtomicReference<Integer>();
			// checkTkt reports an int code through code::set; await keeps polling code::get until
			// it is non-null.
			AccountApi.create(activity, null, SsoClientFactory.create(activity)).checkTkt("1", "a", "t", "app1", code::set);
			int error = await(code::get);
			assertTrue(String.valueOf(error), ErrorCodes.isNetworkError(error));
		} finally {
			System.setProperty("server.accounts", base);
		}
	}

	@Test
	public void localClientAnswersUnknownMethodsWith4011() throws Exception {
		Answer answer = new Answer();
		// "sync" is a method LocalClient does not know; the test expects code 4011 in the answer
		// right after invoke returns, without waiting.
		new LocalClient(activity).invoke("sync", new Bundle(), answer);
		assertEquals(4011, answer.error.getCode());
	}
}
