package com.fentenix.c.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fentenix.interfaces.callback.PayResultListener;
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

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PayResultRulesTest {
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

	private void pumpUntilResult() throws Exception {
		for (int i = 0; i < 200 && results.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	@Test
	public void walletDoneButServerUnpaidEndsAsFailure() throws Exception {
		String base = LocalServer.start();
		InputStream in = new URL(base + "/pay/Charge/order?sk=s&id=1&num=6&type=weixin").openStream();
		JSONObject data = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("content").getJSONObject("data");
		String transId = data.getJSONObject("msg").getJSONObject("paydata").getString("bank_trade_code");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
		manager.payMode = 403;
		PayManager.payCallback = recorder;
		callback.onResult("t1", -987124, "limit");
		pumpUntilResult();
		assertEquals("[3||limit]", results.toString());

		results.clear();
		manager.payMode = -1;
		PayManager.payCallback = recorder;
		callback.onResult("t1", -987123, "");
		shadowOf(Looper.getMainLooper()).idle();
		// unpaid with no preset pay method leaves the cashier open: nothing is reported yet
		assertEquals("[]", results.toString());
		assertEquals(1, manager.retryState);
	}
}
