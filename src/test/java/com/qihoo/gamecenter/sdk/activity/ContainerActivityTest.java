/*
 * Drives the game's entry into the SDK through GameHost, which starts the game activity and keeps
 * every started activity, in order, in its activities list. Matrix.execute starts a
 * ContainerActivity for a function_code, and answers reach the game through an IDispatcherCallback
 * as JSON strings carrying errno. The tests check the container that start opens, the answer for
 * an unknown code, the back-key and destroy behaviour of the 2088 layer, and how MainActivity's
 * access-token callback fetches the user.
 */
package com.qihoo.gamecenter.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bd.TokenCallback;
import com.elvevel.rzgs.njjd.MainActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import launcher.GameHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.AccessTokens;

/** The game's way into the SDK: Matrix, the container and the login answer. */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {
	/**
	 * Holds every answer given to callback, in order; a null answer is stored as null.
	 */
	private final List<String> answers = new ArrayList<String>();
	private final IDispatcherCallback callback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			answers.add(data);
		}
	};

	@Test
	public void startReachesTheContainerWithTheLoginCode() throws Exception {
		GameHost host = new GameHost();
		host.start();
		// Index 0 is the game activity; index 1 is the container that its start opened.
		ContainerActivity container = (ContainerActivity) host.activities.get(1);
		assertEquals(257, container.getIntent().getIntExtra("function_code", 0));
	}

	@Test
	public void unknownCodeAnswersAnErrorAndFinishes() throws Exception {
		GameHost host = new GameHost();
		host.start();
		Intent intent = new Intent();
		intent.putExtra("function_code", 1);
		Matrix.execute(host.activities.get(0), intent, callback);
		// Runs the pending work so the container is created, answers and finishes.
		host.pump();
		assertEquals(-1, new JSONObject(answers.get(0)).getInt("errno"));
		assertTrue(host.activities.get(host.activities.size() - 1).isFinishing());
	}

	@Test
	public void layerControlTakesTheLifecycleAndMustExecuteCallbackAnswersOnDestroy() throws Exception {
		GameHost host = new GameHost();
		host.start();
		Intent intent = new Intent();
		intent.putExtra("function_code", 2088);
		intent.putExtra("url", "http://union.example/p?from=dtchajian");
		intent.putExtra("must_execute_callback", true);
		Matrix.execute(host.activities.get(0), intent, callback);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started intent is built by hand so that this test drives create, back press and
		// destroy itself.
		ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, started).create();
		// the game-union control keeps the back key from closing its layer
		controller.get().onBackPressed();
		assertFalse(controller.get().isFinishing());
		assertTrue(answers.isEmpty());
		controller.destroy();
		// The only answer comes on destroy, and it is null.
		assertEquals(1, answers.size());
		assertNull(answers.get(0));
	}

	private static Object accessTokenCallback() throws Exception {
		// dispatcherCallback is a private static field, so it is read with a null receiver.
		Field f = MainActivity.class.getDeclaredField("dispatcherCallback");
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void accessTokenAnswerFetchesTheUserOnlyOnSuccess() throws Exception {
		GameHost host = new GameHost();
		host.start();
		IDispatcherCallback tokenCallback = (IDispatcherCallback) accessTokenCallback();
		MainActivity.userInfo = null;
		tokenCallback.onFinished("{\"errno\":-1,\"errmsg\":\"cancel\"}");
		// Neither an errno -1 answer nor a token the server does not know sets userInfo.
		tokenCallback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"unknown\"}}");
		host.pump();
		assertNull(MainActivity.userInfo);

		String token = AccessTokens.issue("u42", "player");
		tokenCallback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}");
		// The user fetch finishes asynchronously, so the host is pumped up to 50 times.
		for (int i = 0; i < 50 && MainActivity.userInfo == null; i++) {
			host.pump();
		}
		TokenCallback user = MainActivity.userInfo;
		assertNotNull(user);
		assertEquals("u42", user.id);
		assertEquals("player", user.name);
		assertEquals(token, MainActivity.accessToken);
	}
}
