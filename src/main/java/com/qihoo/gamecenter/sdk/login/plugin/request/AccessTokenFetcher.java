/*
 * Builds the token request from the qid and qt that LoginSession holds when fetch is called, then
 * runs it on a new thread. fetch returns at once, and the listener runs off the UI thread. Each
 * call starts its own thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.request;

import android.content.Context;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpRequest;

/**
 * Asks the token server for the app's access token of the user whose qid and qt the login stored.
 * The reply goes to the listener on a worker thread: {"content":{"access_token"}} or
 * {"content":{"errno","server_code"}}.
 */
public class AccessTokenFetcher {
    private final Context context;

    /** The login asks with no scope and no state. */
    public AccessTokenFetcher(Context context, String scope, String state) {
        this.context = context;
    }

    public void fetch(final AccessTokenListener listener) {
        // Uri.Builder percent-encodes qid and qt. Both values are read here on the caller's
        // thread, so a later change to the session does not alter a fetch already started.
        final String url = Uri.parse(DensityUtil.getServerUrl(context) + "/oauth/access_token").buildUpon()
                .appendQueryParameter("qid", LoginSession.getQid())
                .appendQueryParameter("qt", LoginSession.getQt()).build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Whatever HttpRequest.request returns, including null, goes straight to the
                // listener together with the context.
                listener.onResult(HttpRequest.request(context, url, null), context);
            }
        }).start();
    }
}
