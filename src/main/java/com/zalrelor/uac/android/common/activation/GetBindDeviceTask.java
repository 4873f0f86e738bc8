/*
 * Fetches the devices bound to an account, sending account, password, token and uid, and passes a
 * result code and the device list to a BindDeviceCallback. The HttpAgent from api.store is
 * executed synchronously, and the list is read only after a successful response. Because the
 * callback sits in the finally block, a non-null callback is called once however run ends.
 */
package com.zalrelor.uac.android.common.activation;

import java.util.List;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class GetBindDeviceTask extends BaseTask {

    final BasicWsApi api;
    final String account;
    final String password;
    final String token;
    final String uid;
    final String logTag;

    final BindDeviceCallback callback;
    
    GetBindDeviceTask(BasicWsApi api, String taskName, String account,
            String password, String token, String uid, String logTag,
            BindDeviceCallback callback) {
        super(taskName);
        this.api = api;
        this.account = account;
        this.password = password;
        this.token = token;
        this.uid = uid;
        this.logTag = logTag;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // A raw List exactly as agent.getList returns it. It remains null on a server failure or
        // an exception, so callbacks must handle null devices.
        List devices = null;
        // 0 means success, 1 means failure
        int resultCode = 1;
        try {
            HttpAgent agent = api.store.getBindDevice(account, password, token, uid);
            agent.execute();
            long time = System.currentTimeMillis() - start;
            if (!agent.isSuccess()) {
                resultCode = agent.getResultCode();
                Logger.error("BasicWsApi", logTag + "[millis:" + time
                        + "] get Bind Device(" + resultCode + ")");
                // The early return leaves devices null but keeps the server code for the callback.
                return;
            }

            resultCode = 0;
            // Read only after the code is set to 0, so a non-null list always comes with code 0.
            devices = agent.getList();
            Logger.info("BasicWsApi", logTag + "[millis:" + time
                    + "] get Bind Device code ok");
        } catch (Exception e) {
            long time = System.currentTimeMillis() - start;
            Logger.errorWithThrowable("BasicWsApi", logTag + "[millis:" + time
                    + "]  get Bind Device failed(Exception)", e);
        } finally {
            if (callback != null) {
                callback.onBindDevices(resultCode, devices);
            }
        }
    
    }

}
