/*
 * Tests for QHStatAgent run under Robolectric. Events, page reports, push, sampled and social
 * events are either kept in EventStore or posted to LocalServer, where ReportRoutes collects the
 * packets and serves the config. setUp clears the agent's static initialized flag and calls init
 * again, so each test starts on a freshly initialised agent. drain runs both loopers so that
 * queued broadcasts and handler work finish before the assertions. Changing ReportRoutes.config
 * and then running FlushTask makes the new sampling or switch settings apply to the next event.
 */
package com.qihoo.sdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.sdk.report.QHStatAgent.DataUploadLevel;
import com.qihoo.sdk.report.QHStatAgent.SamplingPlan;
import com.qihoo.sdk.report.common.DeviceIdUtil;
import com.qihoo.sdk.report.common.PrefHelper;
import com.qihoo.sdk.report.common.PrefHelper.PrefKey;
import com.qihoo.sdk.report.common.PrefUtil;
import com.qihoo.sdk.report.network.NetworkSender;
import com.qihoo.sdk.report.social.PlatformData;
import com.qihoo.sdk.report.store.EventStore;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.LocalServer;
import standin.ReportRoutes;

@RunWith(RobolectricTestRunner.class)
public class QHStatAgentTest {
    /**
     * The Robolectric application; every task and broadcast in these tests goes through it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LocalServer.start();
        // An empty config means no sampling rate or switch from an earlier test carries over.
        ReportRoutes.config = new JSONObject();
        // QHStatAgent keeps static state, so the flag is cleared first to make init run its setup
        // for this test.
        QHStatAgent.initialized = false;
        QHStatAgent.init(app);
        // Work that init queued on the loopers must finish before a test adds events of its own.
        drain();
    }

    /**
     * Idles the main looper first, where broadcasts are delivered, and then the agent's handler
     * looper, where the handling work runs.
     */
    private static void drain() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(QHStatAgent.handler.getLooper()).idle();
    }

    private List<JSONObject> packets(String type) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        // ReportRoutes.received is filled by the server thread, so it is read under its own lock.
        synchronized (ReportRoutes.received) {
            for (JSONObject packet : ReportRoutes.received) {
                // Keeps only packets of the requested type that came from this app's device id,
                // because the received list is shared.
                if (packet.optString("type").equals(type) && packet.optString("device").equals(DeviceIdUtil.getDeviceId(app))) {
                    mine.add(packet);
                }
            }
        }
        return mine;
    }

    /**
     * Reads the i-th stored event; the call throws if the store holds fewer than i+1 entries.
     */
    private static JSONObject stored(int i) throws Exception {
        return EventStore.load().getJSONObject(i);
    }

    /**
     * Without a network change, events stay in EventStore with level L5. A connectivity broadcast
     * then uploads both of them in one "batch" packet, empties the store and records LastSendDate.
     */
    @Test
    public void eventsAreStoredAtL5AndUploadedWhenTheNetworkConnects() throws Exception {
        QHStatAgent.onEvent(app, "share", "top", 3);
        HashMap<String, String> props = new HashMap<String, String>();
        props.put("item", "sword");
        QHStatAgent.onEvent(app, "buy", props, 1);
        drain();
        assertEquals("L5", stored(0).getString("level"));
        assertEquals("top", stored(0).getJSONObject("data").getString("label"));
        assertEquals("sword", stored(1).getJSONObject("data").getJSONObject("props").getString("item"));

        // Robolectric delivers the broadcast on the main looper, and drain then lets the upload it
        // starts run to the end.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        drain();
        // 2 is the "share" event plus the "buy" event.
        assertEquals(2, packets("batch").get(0).getJSONArray("data").length());
        assertEquals(0, EventStore.load().length());
        assertTrue(PrefHelper.contains(app, PrefKey.LastSendDate.name()));
    }

    /**
     * For Home, the report stores a duration of 5000 - 2000 = 3000 and a depth of 1. The
     * "launcher" argument does not show up as "pre". The Shop report gets depth 2 and "pre" =
     * "Home" from the report before it, and its level is L9 because the DataUploadLevelPage
     * preference was set in between.
     */
    @Test
    public void pageReportsCarryDepthPreviousPageAndTheStoredLevel() throws Exception {
        new PageReportTask(app, "Home", 5000L, 2000L, "launcher").run();
        PrefUtil.putString(app, "DataUploadLevelPage", "L9");
        new PageReportTask(app, "Shop", 9000L, 5000L, null).run();
        JSONObject home = stored(0).getJSONObject("data");
        JSONObject shop = stored(1).getJSONObject("data");
        assertEquals("page", stored(0).getString("kind"));
        assertEquals("L5", stored(0).getString("level"));
        assertEquals(1, home.getLong("depth"));
        assertFalse(home.has("pre"));
        assertEquals(3000, home.getLong("duration"));
        assertEquals("L9", stored(1).getString("level"));
        assertEquals(2, shop.getLong("depth"));
        assertEquals("Home", shop.getString("pre"));
    }

    /**
     * A push event is posted at once as an "event" packet with flag 1 and is not stored. When the
     * send fails, the same event is kept in EventStore instead.
     */
    @Test
    public void pushEventsAreSentAtOnceAndStoredWhenTheSendFails() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msg", "42");
        new PushEventTask(app, params, 3L).run();
        JSONObject packet = packets("event").get(0);
        assertEquals(1, packet.getLong("flag"));
        assertEquals("__DC_PUSH__", packet.getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals(0, EventStore.load().length());

        String base = System.getProperty("server.report");
        // Binding to port 0 gets a free local port, and closing the socket leaves nothing
        // listening there, so the next report connection fails.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        System.setProperty("server.report", "http://127.0.0.1:" + closed.getLocalPort());
        // NetworkSender is initialised again after the property changes so that it uses the
        // unreachable address. The finally block restores the address and initialises it once more
        // for the tests that follow.
        NetworkSender.init(app);
        try {
            new PushEventTask(app, params, 0L).run();
        } finally {
            System.setProperty("server.report", base);
            NetworkSender.init(app);
        }
        assertEquals("L5", stored(0).getString("level"));
        assertEquals("42", stored(0).getJSONObject("data").getJSONObject("props").getString("msg"));
    }

    /**
     * A sampled event given L9 is uploaded straight away, and the uploaded record says level "L5"
     * and value 7. After the config sets the event sampling to 0 and FlushTask runs, an ordinary
     * onEvent call leaves nothing in the store.
     */
    @Test
    public void sampledEventsAtL9AreUploadedAtOnceAndSampledOutOnesDropped() throws Exception {
        new SampledEventTask(app, SamplingPlan.event, "level_up", "5", null, 1, 7L, DataUploadLevel.L9).run();
        drain();
        JSONObject sent = packets("batch").get(0).getJSONArray("data").getJSONObject(0);
        assertEquals("L5", sent.getString("level"));
        assertEquals(7, sent.getJSONObject("data").getLong("value"));

        ReportRoutes.config = new JSONObject("{\"sampling\":{\"event\":0}}");
        new FlushTask(app).run();
        QHStatAgent.onEvent(app, "level_up", "6", 1);
        drain();
        assertEquals(0, EventStore.load().length());
    }

    /**
     * Social events are stored with kind "social" while the config leaves switch 17 on. Once the
     * config turns it off and a flush applies that, a second social event is not stored, so the
     * count stays at 1.
     */
    @Test
    public void socialEventsAreStoredWhileSwitch17IsOn() throws Exception {
        new SocialEventTask(app, new PlatformData("wechat", "share")).run();
        assertEquals("social", stored(0).getString("kind"));
        assertEquals("wechat", stored(0).getJSONObject("data").getString("platform"));

        ReportRoutes.config = new JSONObject("{\"switches\":{\"17\":false}}");
        new FlushTask(app).run();
        new SocialEventTask(app, new PlatformData("qq", "share")).run();
        assertEquals(1, EventStore.load().length());
    }

    @Test
    public void survivalFeedbackIsSentOnceADayOnWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments make an active Wi-Fi network that is connected and available; the receiver
        // reads this network when the broadcast arrives.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        drain();
        // The screen-on broadcast comes after the Wi-Fi one, and the test expects exactly one
        // "survival" packet from the two.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        drain();
        assertEquals(1, packets("survival").size());
        assertTrue(QHStatAgent.isSurvivalFeedbackSent(app));
    }

    /**
     * JsBridgeChromeClient turns prompts whose message is "event" or "ekv" into stored events,
     * with the default value as their JSON, and returns true and cancels the result for them. Any
     * other prompt goes to the wrapped client, and that client's false is passed back with the
     * result left alone.
     */
    @Test
    public void pagePromptsBecomeEventsAndOtherPromptsGoToTheDelegate() throws Exception {
        final List<String> delegated = new ArrayList<String>();
        JsBridgeChromeClient client = new JsBridgeChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                delegated.add(message);
                return false;
            }
        }, app);
        JsPromptResult event = new JsPromptResult(null);
        JsPromptResult other = new JsPromptResult(null);
        // The count arrives as the string "3" and is stored as the integer 3.
        assertTrue(client.onJsPrompt(null, "file:///page", "event", "{\"tag\":\"share\",\"label\":\"top\",\"count\":\"3\"}", event));
        // For "ekv", the map value 5 is a JSON number and is stored as the string "5" in props.
        assertTrue(client.onJsPrompt(null, "file:///page", "ekv", "{\"tag\":\"buy\",\"map\":{\"n\":5}}", event));
        assertFalse(client.onJsPrompt(null, "file:///page", "name?", "", other));
        drain();
        assertEquals(3, stored(0).getJSONObject("data").getInt("count"));
        assertEquals("5", stored(1).getJSONObject("data").getJSONObject("props").getString("n"));
        assertEquals(2, EventStore.load().length());
        assertEquals("[name?]", delegated.toString());
        // Only the handled prompt's result is cancelled; the delegated one is left for the wrapped
        // client.
        assertTrue(shadowOf(event).wasCancelled());
        assertFalse(shadowOf(other).wasCancelled());
    }
}
