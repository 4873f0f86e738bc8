/*
 * Reads values out of the update library's result Bundle: an error-code suffix for messages and
 * the parcelled AppInfo.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import android.os.Bundle;

import com.qihoo.appstore.updatelib.AppInfo;

public class UpdateBundles {
    public static String getErrorMessage(Bundle data) {
        // Returns an empty string for a null bundle or one without error_code. Otherwise it
        // returns the code wrapped in a fixed prefix and closing bracket.
        String msg = "";
        if (data != null) {
            StringBuilder buffer = new StringBuilder();
            if (data.containsKey("error_code")) {
                buffer.append("（错误码：").append(data.get("error_code")).append("）");
            }
            msg = buffer.toString();
        }
        return msg;
    }

    public static AppInfo getUpdateInfo(Bundle data) {
        return data != null ? (AppInfo) data.getParcelable("UpdateInfo") : null;
    }
}
