/*
 * Registers one broadcast receiver for connectivity changes and screen-on. On each broadcast it
 * works out whether a network is connected and what its class is, then calls every listener in
 * order. Because the handler is passed in, onReceive runs on that handler's thread, and so do the
 * listeners.
 */
package com.qihoo.sdk.report.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Tells the listeners, on the given handler's thread, when connectivity changes or the screen
 * turns on. Wi-Fi reports network class -101, mobile networks their subtype.
 */
public class NetworkStateMonitor {

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean networkIsAvailable, int networkClass);

        void onScreenOn(boolean networkIsAvailable, int networkClass);

        void onNetworkStateIdle(boolean networkIsAvailable, int networkClass);
    }

    public static void register(Context context, Handler handler, final ConnectivityListener... listeners) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no connectivity service or no active network, the network counts as
                // unavailable and its class is 0.
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                boolean available = info != null && info.isConnected();
                // For example, a Wi-Fi connection gives -101, and a mobile connection gives its
                // telephony subtype number.
                int networkClass = info == null ? 0 : info.getType() == ConnectivityManager.TYPE_WIFI ? -101 : info.getSubtype();
                for (ConnectivityListener listener : listeners) {
                    // Screen-on broadcasts go to onScreenOn, and every other broadcast goes to
                    // onConnectivityChanged.
                    if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                        listener.onScreenOn(available, networkClass);
                    } else {
                        listener.onConnectivityChanged(available, networkClass);
                    }
                }
            }
        }, filter, null, handler);
    }
}
