/*
 * Receives the invoker when a connection attempt finishes; setError passes null instead.
 */
package com.zalrelor.uac.android.api.client;

import com.zalrelor.uac.android.common.aidl.SsoInvoker;

public interface ConnectCallback {
    void onConnected(SsoInvoker ssoInvoker);
}
