/*
 * Holds one shared set of device facts for the payment code: the application context, the app id
 * and channel set by callers, and device values read once and then cached (device id, model, OS
 * version, wlan0 IPv4 address). setContext must run before the context-based methods; until then
 * registerReceiver and getSystemService return null, getAndroidId returns "" and getDeviceId
 * caches "N/A". Session id and system info are read from NetworkChecker on every call and are not
 * cached. The IP address goes either to NetworkUtil or to a wlan0 interface scan, depending on the
 * network type NetworkChecker reports.
 */
package com.fentenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fentenix.util.Logger;
import com.fentenix.util.NetworkChecker;
import com.fentenix.util.NetworkUtil;
import com.fentenix.util.UserSession;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceInfo {
    public static final String TAG = DeviceInfo.class.getSimpleName();
    private Context context;
    public int state = 0;
    private static DeviceInfo instance;

    /* 渠道号 */
    public String channel = "";
    public String appId = "";

    private String deviceId;
    private String model;
    private String osVersion;
    private String ipAddress;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating their own instance.
     */
    public static DeviceInfo getInstance() {
        if (instance == null)
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        return instance;
    }

    /**
     * Returns the id from NetworkChecker's current session, or "" when there is no session.
     */
    public static String getSessionId() {
        UserSession session = NetworkChecker.getSession();
        if (session != null) {
            return session.getSessionInfo().getId();
        }
        return "";
    }

    public static String getSystemInfo() {
        String system = NetworkChecker.getSystemInfo();
        return system;
    }

    /**
     * Delegates to the stored application context and returns null, registering nothing, before
     * setContext has been called.
     */
    public final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        return context == null ? null : context.registerReceiver(receiver, intentFilter);
    }

    public final Object getSystemService(String name) {
        return context == null ? null : context.getSystemService(name);
    }

    private String cachedValue = null;

    /**
     * Keeps the application context rather than the one passed, so an Activity given by the caller
     * is not held by this singleton; a null argument throws NullPointerException.
     */
    public final void setContext(Context con) {
        this.context = con.getApplicationContext();
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The first result is cached, including the "N/A" fallback. For example, before setContext
     * getSystemService returns null, the getDeviceId call then throws NullPointerException, and
     * "N/A" is stored for every later call. A null returned by getDeviceId is not cached, so the
     * next call asks again.
     */
    public final String getDeviceId() {
        if (this.deviceId != null) {
            return deviceId;
        } else {
            TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            try {
                this.deviceId = mTelephonyMgr.getDeviceId();
            } catch (Exception e) {
                this.deviceId = "N/A";
                Logger.debug("get device id fail" + e.toString());
            }
            return deviceId;
        }
    }

    /**
     * No network gives "", a mobile network asks NetworkUtil each time, and any other connection
     * uses the cached wlan0 scan below.
     */
    public final String getIpAddress() {
        if (NetworkChecker.isNetworkAvailable()) {
            if (NetworkChecker.isMobileNetwork())
                return NetworkUtil.getIpAddress();
            else
                return getWlanIpAddress();
        } else {
            return "";
        }
    }

    /* wlan0 的第一个 IPv4 地址 */
    private String getWlanIpAddress() {
        // Only a found address is cached; when the scan finds none it returns null and the scan
        // runs again on the next call.
        if (this.ipAddress != null) {
            return ipAddress;
        } else {
            try {
                List networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
                Iterator iterator = networkInterfaceList.iterator();
                while (iterator.hasNext()) {
                    NetworkInterface networkInterface = (NetworkInterface) iterator.next();
                    // Matches the display name exactly, so an interface with any other name is
                    // skipped even if it carries the active address.
                    if (networkInterface.getDisplayName().equals("wlan0")) {
                        Iterator iterator1 = Collections.list(networkInterface.getInetAddresses()).iterator();
                        while (iterator1.hasNext()) {
                            InetAddress inetAddress = (InetAddress) iterator1.next();
                            // IPv6 addresses are skipped; the first IPv4 address on wlan0 wins.
                            if (inetAddress instanceof Inet4Address) {
                                this.ipAddress = inetAddress.getHostAddress();
                                return this.ipAddress;
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                Log.e(TAG, "getHardwareAddress fail", e);
            }
            // Reached when no wlan0 IPv4 address exists or when listing the interfaces threw
            // SocketException.
            return null;
        }
    }

    /* 手机型号 */
    public final String getModel() {
        if (this.model != null) {
            return model;
        } else {
            // Build.MODEL is fixed for the process, so reading it once is enough.
            this.model = Build.MODEL;
            return model;
        }
    }

    /* 手机系统版本 */
    public final String getOsVersion() {
        if (this.osVersion != null) {
            return osVersion;
        } else {
            this.osVersion = Build.VERSION.RELEASE;
            return osVersion;
        }
    }

    // 获取androidID
    public final String getAndroidId(){
        String androidId;
        if(context!=null){
            // A missing value or a missing context both give "", so callers always get a non-null
            // string.
            androidId=Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(androidId==null)
                androidId="";
        }else
            androidId="";
        return androidId;
    }
}
