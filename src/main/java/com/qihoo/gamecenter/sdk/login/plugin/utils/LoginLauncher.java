/*
 * Small static helpers the login UI shares: launching a layer through Matrix, network and
 * orientation checks, and the crypto for signed requests. A signed request needs three steps in
 * order: generateKey, then buildUrl with that key, then decrypt of the reply with the same key.
 * The key is not kept here, so the caller must hold it between the calls. The only shared state is
 * the SecureRandom.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Starts the login layers in the container, and the checks the login UI shares. */
public class LoginLauncher {
    /**
     * Same route as PluginLauncher.launch. Matrix copies the intent, aims it at the container and
     * keeps the callback for the layer to answer.
     */
    public static void launch(Context context, Intent intent, IDispatcherCallback callback) {
        Matrix.execute(context, intent, callback);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** screen_orientation as the callers write it: true = landscape. */
    public static void setScreenOrientation(boolean landscape, Activity activity) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Without a network, shows the message (the login passes nothing to run then). */
    public static void checkNetwork(Activity activity, String message, Runnable onOffline) {
        if (!isNetworkAvailable(activity)) {
            ToastUtils.show(activity, message);
        }
    }

    // Signed requests: the plain params go in the query, the secure ones AES-encrypted (the
    // request's own random key) as "data", and "sign" is the MD5 of the sign params and the key.
    // The reply comes back encrypted with the same key.
    private static final SecureRandom random = new SecureRandom();

    /**
     * A random 64-bit value in hex without leading zeros, so its length varies from 1 to 16
     * characters. For example, 0xab gives "ab", and a negative value gives 16 digits.
     */
    public static String randomNonce() {
        return Long.toHexString(random.nextLong());
    }

    public static String sdkVersion() {
        return "1.0";
    }

    /**
     * Eight random bytes as 16 lowercase hex digits. buildUrl and decrypt use the 16 ASCII bytes
     * of this string as an AES-128 key, so the string must stay exactly 16 characters.
     */
    public static String generateKey() {
        byte[] b = new byte[8];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Masking with 0xff keeps a negative byte from sign-extending, so the byte -1 becomes
            // "ff" and every byte gives exactly two digits.
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /**
     * base must already end where the first plain parameter can follow, for example with a
     * trailing '?', because the plain query is appended to it directly. Any failure, including a
     * key whose byte length AES does not accept, becomes an IllegalStateException.
     */
    public static String buildUrl(String base, List<NameValue> urlParams, List<NameValue> secureParams,
            List<NameValue> signParams, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            // The secure params are first built as a URL-encoded query, then encrypted and
            // Base64-encoded without line breaks. They are URL-encoded once more on the next line
            // because Base64 output can contain '+', '/' and '='.
            String data = Base64.encodeToString(cipher.doFinal(query(secureParams).getBytes("UTF-8")), Base64.NO_WRAP);
            // With an empty urlParams, the result reads base followed by "&data=". The sign covers
            // the sign params' query text with the key appended, so the server must rebuild that
            // query in the same order and with the same encoding.
            return base + query(urlParams) + "&data=" + URLEncoder.encode(data, "UTF-8")
                    + "&sign=" + HashUtil.hash(query(signParams) + key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String query(List<NameValue> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (NameValue p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only values are URL-encoded; names are added as given. A null value is sent as
            // empty, so [a=1, b=null] gives "a=1&b=". An empty list gives the empty string.
            sb.append(p.name).append('=').append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
        }
        return sb.toString();
    }

    /** The reply's text, or null when it was not encrypted with this key. */
    public static String decrypt(String body, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            // The body is trimmed before Base64 decoding, so surrounding whitespace or a trailing
            // newline does not break it. A bad key, bad padding or text that is not Base64 all end
            // in the null below.
            return new String(cipher.doFinal(Base64.decode(body.trim(), Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
