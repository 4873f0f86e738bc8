package com.fentenix.c.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fentenix.interfaces.callback.PayResultListener;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class FlowScratchTest {
	@Test
	public void flow() throws Exception {
		String base = LocalServer.start();
		InputStream in = new URL(base + "/pay/Charge/order?sk=s&id=1&num=6&type=weixin").openStream();
		JSONObject order = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		String transId = order.getJSONObject("content").getJSONObject("data").getJSONObject("msg").getJSONObject("paydata").getString("bank_trade_code");
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> results = new ArrayList<String>();
		PaySdk.init(act, 0, "APP");
		PaySdk.startPayByMethod(act, "transid=" + transId + "&appid=APP", new PayResultListener() {
			public void onPayResult(int code, String id, String msg) {
				results.add(code + "|" + id + "|" + msg);
			}
		}, 403);
		for (int i = 0; i < 100 && results.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertEquals("[2||]", results.toString());
	}
}
