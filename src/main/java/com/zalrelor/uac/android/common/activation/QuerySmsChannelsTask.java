/*
 * Asks the server which SMS channels can be used for a phone number, sending the device's IMEI and
 * IMSI. It then hands an error code and the channel list to a callback. The request is built by
 * client.store and run through HttpAgent, and every path logs its elapsed time.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.DeviceInfo;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.SimInfo;

class QuerySmsChannelsTask extends BaseTask {

    final BasicWsApi client;
    final String phone;
    final String logTag;
    final SmsChannelsCallback callback;

    QuerySmsChannelsTask(BasicWsApi client, String task,
            String phone, String logTag, SmsChannelsCallback callback) {
        super(task);
        this.client = client;
        this.phone = phone;
        this.logTag = logTag;
        this.callback = callback;
    }

    @Override
    public void run() {
        int err = 1;
        long start = System.currentTimeMillis();
        String[] smsChannels = null;

        try {
            SimInfo simInfo = DeviceInfo.getSimInfo(client.context);
            // Without SIM info, both identifiers are sent as empty strings and the query still
            // runs.
            String imei = simInfo != null ? simInfo.getImei() : "";
            String imsi = simInfo != null ? simInfo.getImsi() : "";

            HttpAgent agent = client.store.query(imei, imsi, phone);
            agent.execute();
            long ms = System.currentTimeMillis() - start;
            if (agent.isSuccess()) {
                String str = agent.getString("smschannel");

                // Spaces are removed and the value is split on semicolons, so "a; b;c" becomes
                // ["a","b","c"]. Trailing empty pieces are dropped by split.
                smsChannels = str.replace(" ", "").split(";");
                err = 0;
                Logger.info("BasicWsApi", logTag + "[millis:" +
                        ms + "] get sms channels ok(" + str + ")");
            } else {
                // On a failed response, err takes the server result code and smsChannels stays
                // null.
                err = agent.getResultCode();
                Logger.error("BasicWsApi", logTag + "[millis:" +
                        ms + "] get sms channels failed(" + err + ")");
            }
        } catch (Exception e) {
            // An exception leaves err at 1 and smsChannels null.
            long ms = System.currentTimeMillis() - start;
            Logger.errorWithThrowable("BasicWsApi", logTag + "[millis:" +
                    ms + "] get sms channels failed(Exception)", e);
        } finally {
            // Running the callback in finally makes it fire on every path, including the exception
            // path.
            if (callback != null) {
                callback.onSmsChannels(err, smsChannels);
            }
        }
    }
}
