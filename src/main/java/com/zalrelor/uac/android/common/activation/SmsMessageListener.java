/*
 * Watches incoming SMS text for one matching message and passes its parsed form to the callback.
 * It then unregisters the helper's receiver.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.util.StringUtils;

class SmsMessageListener extends MessageListener {

    final SmsHelper helper;
    final MessageCallback callback;

    SmsMessageListener(SmsHelper helper, MessageCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onMessage(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }

        // Only messages containing one of these two words are handled. Any other message is
        // ignored and the receiver stays registered.
        if (message.contains("示例") || message.contains("样例")) {
            callback.onMessage(SmsHelper.parseMessage(helper, message));

            // only need receive the message once.
            helper.context.unregisterReceiver(helper.receiver);
            helper.receiver = null;
        }
    }
}
