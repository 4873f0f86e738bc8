/*
 * Receives the SMS channel list from a channel query and routes it to the session: code 0 passes
 * the channels to dispatchSmsChannels with the stored listener, any other code reports a failure
 * with that code.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.util.ActivationListener;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

class SmsChannelsHandler implements SmsChannelsCallback {
    final ActivationSession helper;
    final ActivationListener callback;
    
    SmsChannelsHandler(ActivationSession helper,
            ActivationListener callback) {
        this.helper = helper;
        this.callback = callback;
    }
    
    @Override
    public void onSmsChannels(int code, Object[] result) {
    	// The array must be a String[] at runtime; a plain Object[] fails this cast with
    	// ClassCastException.
    	onSmsChannelsResult(code, (String[])result);
    }
    
    public void onSmsChannelsResult(int code, String[] result) {
        Logger.info("EasyActivateHelper", "[appId:" + helper.appId + "] get sms channels callback(" + code + "," + StringUtils.join(result) + ")");
        if (code == 0) {
            helper.dispatchSmsChannels(callback, result);
        } else {
            helper.notifyFailure(code, "get sms channels failed", null, null, null);
        }
    }
}
