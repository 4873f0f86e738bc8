/*
 * Starts AccountCenterService under Robolectric, binds to it as a client would, and calls each
 * IAccountService method through the returned interface. Results come back as int codes, 0 for
 * success and -1 for a refused request. The data travels in caller-supplied String arrays that the
 * service fills. Accounts are registered with the static addAccount before binding.
 */
package com.qihoo.accountcenter.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.qihoo.accountcenter.AccountCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceBinderTest {

	/**
	 * Gets the service's binder from onBind and registers it with the shadow application, so that
	 * bindService hands exactly that binder to the connection.
	 */
	private IAccountService bind() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName host = new ComponentName("com.qihoo.accountcenter", AccountCenterService.class.getName());
		Intent intent = new Intent(IAccountService.class.getName()).setComponent(host);
		IBinder service = Robolectric.setupService(AccountCenterService.class).onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, host, service);
		final IBinder[] bound = new IBinder[1];
		app.bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				bound[0] = binder;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// onServiceConnected is delivered through the main looper; without idling it, bound[0]
		// would still be null here.
		shadowOf(Looper.getMainLooper()).idle();
		return AccountServiceStub.asInterface(bound[0]);
	}

	@Test
	public void loginVerifyQueryAndFetchCrossTheBinder() throws Exception {
		AccountCenterService.addAccount("alice", "secret", true);
		IAccountService account = bind();
		// The interface must be the proxy, so each call below marshals its arguments and out
		// arrays across the binder.
		assertTrue(account instanceof AccountServiceProxy);

		String[] login = new String[2];
		// login[1] carries the value that verifyAccount takes next.
		assertEquals(0, account.loginAccount("key", null, null, 1, "com.elvevel.rzgs.njjd", "1.0", login));
		assertEquals("alice", login[0]);
		String[] verified = new String[1];
		assertEquals(0, account.verifyAccount("key", null, login[1], 1, "com.elvevel.rzgs.njjd", "1.0", verified));
		assertEquals("alice", verified[0]);

		String[] query = new String[2];
		assertEquals(-1, account.queryAccount("alice", "wrong", "app", query));
		assertNull(query[0]);
		assertEquals(0, account.queryAccount("alice", "secret", "app", query));
		assertEquals("alice", query[0]);

		String[] info = new String[2];
		assertEquals(0, account.fetchAccountInfo("alice", null, 0, info));
		// info[1] is "1" for alice, who was added with true as the third argument.
		assertEquals("1", info[1]);
		assertEquals(-1, account.fetchAccountInfo("bob", null, 0, info));
	}

	@Test
	public void nullOutDataCrossesAsNull() throws Exception {
		AccountCenterService.addAccount("carol", "pw", false);
		IAccountService account = bind();
		// The call still returns 0 when there is no array to fill.
		assertEquals(0, account.queryAccount("carol", "pw", "app", null));
	}
}
