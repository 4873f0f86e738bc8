/*
 * Exercises the game-union plugin as the game reaches it. A URL carrying from=dtchajian makes
 * GameUnionLauncher open a ContainerActivity with code 2088 and hand the URL to a transfer engine
 * that logs under the TransferEngine tag. The banner in the WukongSdk float opens the same layer
 * with a web view. The IHostApi from HostApiProxy serves HTTP calls, web-view wrapping and logging
 * to the plugin. The tests inspect the views of the host's windows and Robolectric's logs.
 */
package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.support.gameunionplugin.ui.GameUnionPluginWebFrameView;
import com.qihoo.gamecenter.sdk.wukong.WukongSdk;
import com.qihoo.gameunionforsdk.hostapi.HostApiProxy;
import com.qihoo.gameunionforsdk.hostapi.IHostApi;

import launcher.GameHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameUnionPluginTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own host.
     */
    private final GameHost host = new GameHost();

    @After
    public void signOut() {
        // Signs out and releases the float, so the next test starts signed out with no float
        // shown.
        LoginSession.reset();
        WukongSdk.release();
    }

    private View shown(Class<?> cls) throws Exception {
        // Searches each window root in turn and returns the first view of the class, or null.
        for (View root : host.windows()) {
            View v = find(root, cls);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Checks the view itself before its children, depth-first in child order.
     */
    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private int pluginLayers() {
        int n = 0;
        for (Activity a : host.activities) {
            if (a instanceof ContainerActivity && a.getIntent().getIntExtra("function_code", 0) == 2088) {
                n++;
            }
        }
        return n;
    }

    private String transferLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TransferEngine");
        // Returns the newest message under that tag, or null when nothing was logged.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void pluginUrlFetchesParamsForTheEngine() throws Exception {
        Activity game = host.start();
        LoginSession.setUserId("2046");
        LoginSession.setQt("Q=u%3Dgamer; T=s%3Dabc");
        // Without from=dtchajian the URL is not taken: the call returns false, and no layer exists
        // after pumping.
        assertFalse(GameUnionLauncher.checkUrlForGameUnionPlugin(game, "http://game.example/page?gid=7"));
        host.pump();
        assertEquals(0, pluginLayers());

        assertTrue(GameUnionLauncher.checkUrlForGameUnionPlugin(game, "http://game.example/page?from=dtchajian&pname=#&gid=7"));
        // The engine logs asynchronously, so the host is pumped up to 100 times until a message
        // appears.
        for (int i = 0; i < 100 && transferLog() == null; i++) {
            host.pump();
        }
        assertEquals(1, pluginLayers());
        String pkg = game.getPackageName();
        // In the logged URL, pname's # is replaced by the package name; the params list keeps
        // query order, and gp is the package name.
        assertTrue(transferLog(), transferLog().startsWith("transfer http://game.example/page?from=dtchajian&pname=" + pkg + "&gid=7 params: "
                + "[{\"name\":\"from\",\"value\":\"dtchajian\"},{\"name\":\"pname\",\"value\":\"" + pkg + "\"},"
                + "{\"name\":\"gid\",\"value\":\"7\"}] gp: " + pkg));
        // The qid is the user id set above, and the request is signed.
        assertTrue(transferLog(), transferLog().endsWith(" qid: 2046 signed: true"));
    }

    @Test
    public void bannerPluginSlideReachesTheHostApi() throws Exception {
        Activity game = host.start();
        assertTrue(WukongSdk.init(game));
        assertTrue(WukongSdk.showHomeFloat());
        ViewPager pager = null;
        // Waits up to 100 rounds of 20 ms for a ViewPager that has been laid out, since getLeft
        // below needs real positions.
        for (int i = 0; i < 100 && ((pager = (ViewPager) shown(ViewPager.class)) == null || pager.getWidth() == 0); i++) {
            Thread.sleep(20);
            host.pump();
        }
        // The page left of the first slide is the copy of the last one: the game-union slide.
        View page = pager.getChildAt(0);
        // Keeps the child with the smallest left edge.
        for (int i = 1; i < pager.getChildCount(); i++) {
            page = pager.getChildAt(i).getLeft() < page.getLeft() ? pager.getChildAt(i) : page;
        }
        page.performClick();
        for (int i = 0; i < 100 && shown(WebView.class) == null; i++) {
            Thread.sleep(20);
            host.pump();
        }
        assertEquals(1, pluginLayers());
        WebView web = (WebView) shown(WebView.class);
        assertTrue(web.getParent() instanceof GameUnionPluginWebFrameView);
        // The web view sits in the plugin's frame view and shows HTML that contains the game's
        // package name.
        assertEquals("<html><body>游戏礼包 " + game.getPackageName() + "</body></html>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void hostApiServesThePlugin() throws Exception {
        Activity game = host.start();
        IHostApi api = HostApiProxy.getInstance().getHostApi();
        // The base address comes from the server.support system property.
        String url = System.getProperty("server.support") + "/6/tui/diaoyongqi";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("furl", "http://game.example/p?a=1");
        // The list echoes the furl query as name/value pairs.
        JSONArray list = new JSONObject(api.httpGet(game, url, params)).getJSONObject("content").getJSONObject("data").getJSONArray("list");
        assertEquals("[{\"name\":\"a\",\"value\":\"1\"}]", list.toString());

        params.put("furl", "http://game.example/p?a=1&b=x y");
        list = new JSONObject(api.httpPost(game, url, params)).getJSONObject("content").getJSONObject("data").getJSONArray("list");
        assertEquals(2, list.length());
        // The POST carries the second pair too, and the space in its value survives.
        assertEquals("x y", list.getJSONObject(1).getString("value"));

        WebView webView = new WebView(game);
        // The given WebView is wrapped as the first child of the returned view.
        assertSame(webView, ((ViewGroup) api.createGameUnionPluginWebView(game, webView)).getChildAt(0));

        api.logD("PluginLog", "step ", 2);
        // logD joins its arguments, so "step " and 2 log as "step 2".
        assertEquals("step 2", ShadowLog.getLogsForTag("PluginLog").get(0).msg);
    }
}
