/*
 * Builds the messages posted to PayManager's handler, where what picks the PayHandler case, obj
 * carries the text and arg1 a result code.
 */
package com.fentenix.c.plugin;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

class MessageBuilder {
    public static Message createMessage(int what, String obj, int arg1, int arg2,
            String url) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        message.arg1 = arg1;
        message.arg2 = arg2;
        // Null and empty URLs both skip the bundle.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            message.setData(bundle);
        }
        return message;
    }
}
