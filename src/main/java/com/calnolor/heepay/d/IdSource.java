/*
 * Device-id sources that a resolver tries in the order given by all(). Each fetch has three
 * outcomes. An id means success. Null means the source has no id, for example an empty or missing
 * value. IdSourceException means the source could not be read at all, for example because a
 * permission is missing.
 */
package com.calnolor.heepay.d;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calnolor.heepay.b.IdSourceException;

/**
 * 设备id的一个来源；all() 给出 DeviceIdResolver 依次尝试的顺序
 */
abstract class IdSource {

    abstract String fetch(Context context) throws IdSourceException;

    static IdSource[] all() {
        // The phone's device id comes first, and ANDROID_ID is the fallback. Reordering this array
        // changes which id wins.
        return new IdSource[]{new TelephonySource(), new AndroidIdSource()};
    }

    /**
     * 电话的设备id（IMEI/MEID），需要 READ_PHONE_STATE 权限
     */
    static class TelephonySource extends IdSource {
        @Override
        String fetch(Context context) throws IdSourceException {
            // A SecurityException, from the permission check or from getDeviceId, becomes an
            // IdSourceException. It does not escape unchecked.
            try {
                DeviceIdResolver.requirePermission(context, Manifest.permission.READ_PHONE_STATE);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String id = tm == null ? null : tm.getDeviceId();
                // An empty id is treated like a missing one and gives null, not an exception.
                return TextUtils.isEmpty(id) ? null : id;
            } catch (SecurityException e) {
                throw new IdSourceException();
            }
        }
    }

    /**
     * 系统的 ANDROID_ID
     */
    static class AndroidIdSource extends IdSource {
        @Override
        String fetch(Context context) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return TextUtils.isEmpty(id) ? null : id;
        }
    }
}
