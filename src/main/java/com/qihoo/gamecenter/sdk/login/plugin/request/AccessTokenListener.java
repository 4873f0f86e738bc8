/*
 * Single callback for AccessTokenFetcher, called once per fetch on its worker thread with the raw
 * reply and the fetcher's context.
 */
package com.qihoo.gamecenter.sdk.login.plugin.request;

import android.content.Context;

/** Gets the token server's reply (JSON, or null when the request failed). */
public interface AccessTokenListener {
    void onResult(String json, Context context);
}
