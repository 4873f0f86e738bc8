// Stand-in for the account-center app's account service (outside code, another app): answers the
// IAccountService calls across its binder from the accounts a test's own call adds; all else is refused.
package com.qihoo.accountcenter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo.accountcenter.aidl.AccountServiceStub;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountCenterService extends Service {
	private static final Map<String, String> passwords = new HashMap<String, String>();
	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static String signedIn;

	/** Adds an account; signIn makes it the account center's signed-in one. */
	public static synchronized void addAccount(String user, String password, boolean signIn) {
		passwords.put(user, password);
		if (signIn) {
			signedIn = user;
		}
	}

	private static synchronized String issue(String user) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, user);
		return token;
	}

	private static void fill(String[] out, String... values) {
		for (int i = 0; out != null && i < out.length && i < values.length; i++) {
			out[i] = values[i];
		}
	}

	private final AccountServiceStub binder = new AccountServiceStub() {
		// Hands the signed-in account and a new token to the calling app.
		@Override
		public int loginAccount(String c2DMKey, String proxy, String exData, int pid, String name, String ver, String[] outData) {
			synchronized (AccountCenterService.class) {
				if (signedIn == null) {
					return -1;
				}
				fill(outData, signedIn, issue(signedIn));
				return 0;
			}
		}

		// exData carries a token issued by login or query.
		@Override
		public int verifyAccount(String c2DMKey, String proxy, String exData, int pid, String name, String ver, String[] outData) {
			synchronized (AccountCenterService.class) {
				String user = tokens.get(exData);
				if (user == null) {
					return -1;
				}
				fill(outData, user);
				return 0;
			}
		}

		@Override
		public int queryAccount(String userName, String password, String appKey, String[] outData) {
			synchronized (AccountCenterService.class) {
				if (password == null || !password.equals(passwords.get(userName))) {
					return -1;
				}
				fill(outData, userName, issue(userName));
				return 0;
			}
		}

		@Override
		public int fetchAccountInfo(String account, String extra, int type, String[] outData) {
			synchronized (AccountCenterService.class) {
				if (!passwords.containsKey(account)) {
					return -1;
				}
				fill(outData, account, account.equals(signedIn) ? "1" : "0");
				return 0;
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
