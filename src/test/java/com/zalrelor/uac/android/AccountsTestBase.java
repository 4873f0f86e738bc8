/*
 * Base class for the account tests. Before each test it starts LocalServer and a fresh Activity.
 * await drives Robolectric's main looper in 10 ms steps, also starting any activities the SDK
 * requested, until a condition yields a value. signIn uses await to find the newest sign-in screen
 * and then fills it. Answer records the single AuthCallback outcome that the tests wait on.
 */
package com.zalrelor.uac.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.AccountStore;
import standin.LocalServer;

/** Runs the app's queues against the local server stand-in and records what the SDK answers. */
public abstract class AccountsTestBase {
	/**
	 * The counter is static so every account in the JVM gets a different phone number. The first
	 * one is "139" + 13800001 = "13913800001".
	 */
	private static final AtomicInteger phones = new AtomicInteger(13800000);
	protected Activity activity;
	protected final List<Activity> started = new ArrayList<Activity>();

	@Before
	public void startServer() {
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A fresh account on the stand-in, registered as registerPhone sends it (password digest). */
	protected AccountStore.Account newAccount(String password) {
		// The password is stored hashed with HashUtil.hash, so logins that send the plain password
		// have to match the digest.
		return AccountStore.register("139" + phones.incrementAndGet(), HashUtil.hash(password), "nick");
	}

	/** Runs the main looper and starts requested activities until the condition holds. */
	protected <T> T await(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idleFor moves the simulated clock forward 10 ms and runs whatever becomes due, so
			// delayed posts also fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Intent next;
			// Robolectric only records startActivity calls, so each requested activity is built
			// and set up here and added to started for signIn.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				started.add(Robolectric.buildActivity(cls, next).setup().get());
			}
			T value = condition.call();
			// Both null and Boolean.FALSE mean not yet, so one method serves value-returning and
			// boolean conditions alike.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			// The real sleep gives background threads, such as network calls to LocalServer, time
			// to move on between looper steps.
			Thread.sleep(10);
		}
		// The test fails once about 10 seconds of wall-clock time pass without the condition
		// holding.
		throw new AssertionError("timed out");
	}

	/** Waits for the sign-in screen, enters the account and password and presses 登录. */
	protected void signIn(String account, String password) throws Exception {
		// Waits for an activity that was started and is not finishing. The newest one is taken as
		// the sign-in screen.
		Activity screen = await(() -> started.isEmpty() || started.get(started.size() - 1).isFinishing() ? null
				: started.get(started.size() - 1));
		List<View> fields = new ArrayList<View>();
		collect(screen.getWindow().getDecorView(), fields);
		((EditText) fields.get(0)).setText(account);
		((EditText) fields.get(1)).setText(password);
		// The fields are gathered depth-first, so this relies on the screen's first two edit texts
		// or buttons being the account and password fields and the third being the button.
		fields.get(2).performClick();
	}

	private static void collect(View view, List<View> out) {
		if (view instanceof EditText || view instanceof android.widget.Button) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Records the one answer an AuthCallback gets. */
	protected static class Answer implements AuthCallback {
		/**
		 * The fields are volatile because the SDK may call back on another thread while await
		 * polls done.
		 */
		volatile Bundle result;
		volatile AccountClient error;
		volatile boolean cancelled;

		public void onResult(Bundle result) {
			this.result = result;
		}

		public void onError(AccountClient error) {
			this.error = error;
		}

		public void onCancel() {
			cancelled = true;
		}

		/**
		 * True once any of the three callbacks has fired.
		 */
		boolean done() {
			return result != null || error != null || cancelled;
		}
	}
}
