/*
 * Parses the JSON reply of a message post into its inner errno. It returns null when the reply is
 * empty or malformed, or when it is not a success.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import android.text.TextUtils;

import org.json.JSONObject;

public class SendResult {
    /**
     * "errno" of the "content" object; -1 when absent
     */
    public int errno = -1;

    public static SendResult parse(String result) {
        SendResult sendResult = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // The outer error_code must be exactly 0, read as -1 when absent, before content
                // is looked at.
                int errno = jsonObject.optInt("error_code", -1);
                if (errno == 0) {
                    // getJSONObject throws when content is missing or not an object, and the catch
                    // below turns that into a null result.
                    JSONObject objData = jsonObject.getJSONObject("content");
                    if (objData != null) {
                        sendResult = new SendResult();
                        sendResult.errno = objData.optInt("errno", -1);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sendResult;
    }


}
