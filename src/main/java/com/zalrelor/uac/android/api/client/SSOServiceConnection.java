/*
 * Android binding callback that writes connection state straight into the manager's fields. A bind
 * clears the connecting flag and passes the binder on, and a disconnect drops the stored service.
 */
package com.zalrelor.uac.android.api.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalrelor.uac.android.common.util.Logger;

class SSOServiceConnection implements ServiceConnection {

    final SsoConnectionManager manager;

    SSOServiceConnection(SsoConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Logger.info("SSOConnMgr", "on sso service connected ...");
        // Cleared before the binder is handed on, so the flag is already false while the manager
        // handles the connection.
        this.manager.connecting = false;
        this.manager.onServiceConnected(iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Logger.info("SSOConnMgr", "on sso service disconnected ...");
        // Both fields are reset, which leaves the manager with no service and no attempt in
        // progress.
        this.manager.service = null;
        this.manager.connecting = false;
    }
}
