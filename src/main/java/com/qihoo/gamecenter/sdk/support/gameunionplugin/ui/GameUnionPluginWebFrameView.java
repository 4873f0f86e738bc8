/*
 * Wraps the given WebView in a FrameLayout that implements the plugin's host web view interface.
 * The web view is added once, at construction, and fills the frame in both directions.
 */
package com.qihoo.gamecenter.sdk.support.gameunionplugin.ui;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.qihoo.gameunionforsdk.hostapi.IGameUnionPluginWebView;

/** The host's frame around the plugin's web view: the web view fills it. */
public class GameUnionPluginWebFrameView extends FrameLayout implements IGameUnionPluginWebView {
    public GameUnionPluginWebFrameView(Activity activity, WebView webView) {
        super(activity);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
