/*
 * Checks DeviceIdResolver.resolve. With neither the Android id nor the telephony device id set it
 * throws IdSourceException. Once ids exist it returns the telephony id, and it keeps returning
 * that value after the device id changes.
 */
package com.calnolor.heepay.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calnolor.heepay.b.IdSourceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdResolverTest {

    @Test
    public void resolveFailsWithoutIdsThenCachesTheFirstSourcesId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        shadowOf(tm).setDeviceId(null);
        try {
            DeviceIdResolver.resolve(app, false);
            fail("no source has an id");
        } catch (IdSourceException expected) {
        }

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        shadowOf(tm).setDeviceId("imei-1");
        // The telephony id is chosen even though an Android id is also present.
        assertEquals("imei-1", DeviceIdResolver.resolve(app, false));
        shadowOf(tm).setDeviceId("imei-2");
        // Even with the second argument true, the cached "imei-1" is returned rather than the new
        // "imei-2".
        assertEquals("imei-1", DeviceIdResolver.resolve(app, true));
    }
}
