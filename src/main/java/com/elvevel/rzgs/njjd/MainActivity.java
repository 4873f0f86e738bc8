/*
 * Launches a container activity through Matrix.execute with a function code and an orientation
 * flag, and routes its results to one shared static dispatcher callback. Two static helpers read
 * the JSON replies: one checks "errno", the other pulls the access token. Static fields hold state
 * shared across the app.
 */
package com.elvevel.rzgs.njjd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bd.TokenCallback;
import com.bd.billing.plugin.PluginClient;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;

public class MainActivity extends Activity {
    public static String accessToken;
    /**
     * Created once at class load, so every startContainer call reports to this same callback
     * instance.
     */
    private static IDispatcherCallback dispatcherCallback = new AccessTokenCallback();
    public static PluginClient sdkClient;
    protected static TokenCallback sharedCallbackA;
    public static TokenCallback userInfo;
    static boolean sdkReady = false;

    public static void startContainer(Activity target, boolean portrait) {
        Intent intent = new Intent(target, ContainerActivity.class);
        intent.putExtra("function_code", 257);
        // Passed as a boolean extra, so the receiving activity reads it as a boolean.
        intent.putExtra("screen_orientation", portrait);
        Matrix.execute(target, intent, dispatcherCallback);
    }

    // True when "errno" is missing or equals -1; false on any other value or unparsable input.
    static boolean isLoginCancelled(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            int errno = json.optInt("errno", -1);
            if (-1 != errno) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static String parseAccessToken(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            // A missing "data" or "access_token" key throws, so input like {"data":{}} returns
            // null after the stack trace.
            JSONObject jData = json.getJSONObject("data");
            return jData.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Activity lifecycle requires calling super before setting the content view.
        super.onCreate(savedInstanceState);
        // Unqualified R resolves to this package's R; the com.elvevel.mobilegame R has no
        // notification_message_pic layout.
        setContentView(R.layout.notification_message_pic);
    }
}
