/*
 * Posts one chat message to a room over HTTP rather than the socket, and reports whether the
 * server accepted it.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.common.http.ParamsEncoder;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.net.CloudUrlBuilder;

import java.util.HashMap;
import java.util.Map;

public class MessageSender {


    /**
     * Returns true only when context is non-null, roomId and message are non-empty, and the
     * response parses to error_code 0 with content.errno 0. Every other case, including an empty
     * or unparseable response, yields false.
     */
    public static boolean sendMessage(Context context, String roomId, String message) {

        boolean result = false;
        if (context != null) {
            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(message)) {
                Logger.log("SendRequest", "send roomId=" + roomId + ", msg=" + message);
                String url = CloudUrlBuilder.getUrl(context);
                Map<String, String> postData = new HashMap<String, String>();

                postData.put("roomid", roomId);
                postData.put("content", message);
                // The map given to buildParams holds just roomid and content. Its result, not
                // postData, is what gets encoded and posted.
                Map<String, String> params = CloudUrlBuilder.buildParams(context, postData);
                Logger.log("SendRequest", "[post url]: ", url);
                Logger.log("SendRequest", "[post params]: ", params);
                HttpClient2 httpClient = HttpClient2.getInstance(context);
                String response = httpClient.post(ParamsEncoder.encode(params), url);
                Logger.log("SendRequest", "[result]" + response);
                SendResult sendResult = SendResult.parse(response);
                if (sendResult != null) {
                    if (sendResult.errno == 0) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

}
