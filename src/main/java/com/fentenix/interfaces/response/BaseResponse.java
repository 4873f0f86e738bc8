/*
 * Holds the error message and return code read from a response JSON; retCode stays -1, meaning
 * failure, unless RetCode is present.
 */
package com.fentenix.interfaces.response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
    String errMsg;
    int retCode = -1;// 默认为失败

    public void parse(JSONObject json) {
        if (json == null)
            return;
        try {
            // Each key is read only if present; a non-numeric RetCode throws after ErrMsg is set,
            // leaving retCode at -1.
            if (json.has("ErrMsg"))
                errMsg = json.getString("ErrMsg");
            if (json.has("RetCode"))
                retCode = json.getInt("RetCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
