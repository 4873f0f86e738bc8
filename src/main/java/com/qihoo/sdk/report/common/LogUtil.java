/*
 * Logging helpers plus small utilities for the reporting code: a connectivity check, an immediate
 * or posted upload, a bit test on the flags and stack-trace text for error reports.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.sdk.report.controller.UploadController;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtil {

    public static void debug(String tag, String msg) {
        // Debug lines appear only when the "QHStatAgent" tag is loggable at DEBUG, while errors
        // are always written.
        if (QHStatAgent.isLoggingEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    // Debug uploads go out only while a network is connected.
    public static boolean isDebugUploadEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Uploads the stored events, on the shared handler when background is set.
    public static void uploadNow(final Context context, boolean background) {
        if (background) {
            // Needs QHStatAgent.init to have run, since handler stays null until then.
            QHStatAgent.handler.post(new Runnable() {
                @Override
                public void run() {
                    UploadController.upload(context);
                }
            });
        } else {
            UploadController.upload(context);
        }
    }

    /**
     * True when any bit of flag is also set in flags. For example, flags 6 with flag 2 gives true,
     * and with flag 1 gives false.
     */
    public static boolean isFlagSet(int flags, int flag) {
        return (flags & flag) != 0;
    }

    public static String getStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
