/*
 * Wraps an existing WebChromeClient and forwards each overridden callback to it unchanged, except
 * onJsPrompt. That method intercepts prompts whose message is "event" or "ekv", parses the
 * prompt's default value as JSON and records it through QHStatAgent.onEvent instead of showing a
 * dialog. A page therefore reports a statistic by calling prompt with one of those two messages
 * and a JSON string as the second argument. The wrapper keeps no state beyond the delegate and the
 * context it passes to QHStatAgent.
 */
package com.qihoo.sdk.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.qihoo.sdk.report.common.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

class JsBridgeChromeClient extends WebChromeClient {
    /**
     * Receives every callback this class does not handle itself; it is used without a null check,
     * so it must be non-null.
     */
    private final WebChromeClient delegate;
    /**
     * Passed to QHStatAgent.onEvent for each intercepted event.
     */
    private final Context context;

    public JsBridgeChromeClient(WebChromeClient delegate, Context context) {
        super();
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public void onCloseWindow(WebView window) {
        delegate.onCloseWindow(window);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber,
                                 String sourceID) {
        delegate.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                        long quota, long estimatedDatabaseSize, long totalQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota,
                estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        delegate.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        return delegate.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
                                    JsResult result) {
        return delegate.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        return delegate.onJsConfirm(view, url, message, result);
    }

    // Prompts with the message "event" or "ekv" carry statistics events from the page as JSON.
    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        // Stays true for the two intercepted messages, telling WebView the prompt was handled; for
        // any other message it takes the delegate's answer.
        boolean handle = true;
        if (message.equals("event")) {
            try {
                JSONObject data = new JSONObject(defaultValue);
                // The tag is required: if it is missing, get throws and the event is dropped,
                // though the prompt is still cancelled below.
                String tag = data.get("tag").toString();
                // Defaults to 1 when the JSON has no count field.
                Integer count = 1;
                String label = null;
                if (data.has("label")) {
                    label = data.get("label").toString();
                }
                if (data.has("count")) {
                    // Count accepts a number or a numeric string, since it is read through
                    // toString. For {"tag":"open","label":"home","count":"3"} this records tag
                    // open, label home, count 3. A non-numeric count throws and drops the event.
                    count = Integer.parseInt(data.get("count").toString());
                }
                // The parsed values are logged only when QHStatAgent logging is enabled; this does
                // not change what is recorded.
                if (QHStatAgent.isLoggingEnabled()) {

                    Log.i("Test", "tag:" + tag + ",label:" + label + ",count:" + count);
                }
                QHStatAgent.onEvent(context, tag, label, count.intValue());
            } catch (Exception e) {
                LogUtil.error("ChromeClient", "", e);
            }

            // Cancelled whether or not parsing succeeded, so the page's prompt call returns
            // without a dialog for these messages.
            result.cancel();
        } else if (message.equals("ekv")) {
            try {
                JSONObject data = new JSONObject(defaultValue);
                HashMap<String, String> prop = new HashMap<String, String>();
                String tag = data.get("tag").toString();
                // The map object is required, and each of its keys is copied into prop as a
                // string. For example, {"tag":"buy","map":{"item":"a"},"count":2} records tag buy
                // with {item=a} and count 2.
                JSONObject map = data.getJSONObject("map");
                Integer count = 1;
                Iterator it = map.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    prop.put(key, map.getString(key));
                }
                if (data.has("count")) {
                    count = Integer.parseInt(data.get("count").toString());
                }
                if (QHStatAgent.isLoggingEnabled()) {

                    Log.i("Test", "tag:" + tag + ",map:" + map.toString() + ",count:" + count);
                }
                // Unlike the "event" branch, no label is sent; the property map takes its place.
                QHStatAgent.onEvent(context, tag, prop, count.intValue());
            } catch (Exception e) {
                LogUtil.error("ChromeClient", "", e);
            }

            result.cancel();
        } else {

            // Any other message, including an ordinary page prompt, goes to the delegate, which
            // alone decides whether a dialog is shown.
            handle = delegate.onJsPrompt(view, url, message, defaultValue, result);
        }
        return handle;
    }

    @Override
    public boolean onJsTimeout() {
        return delegate.onJsTimeout();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        delegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
        delegate.onReachedMaxAppCacheSize(requiredStorage, quota,
                quotaUpdater);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        delegate.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        delegate.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url,
                                       boolean precomposed) {
        delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        delegate.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view,
                                 WebChromeClient.CustomViewCallback callback) {
        delegate.onShowCustomView(view, callback);
    }
}
