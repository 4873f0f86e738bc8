/*
 * Forwards a bound-device lookup's result code and device list to the next callback by dispatching
 * a BindDeviceTask with the API's handler.
 */
package com.zalrelor.uac.android.common.activation;

import java.util.List;

class BindDeviceCallback2 implements BindDeviceCallback
{
    final AccountApi api;
    final BindDeviceCallback next;
    
    BindDeviceCallback2(AccountApi api, BindDeviceCallback next)
    {
        this.api = api;
        this.next = next;
    }

    @Override
    public void onBindDevices(int result, List bindDevices)
    {
        new BindDeviceTask(this, "getBindDevice", api.handler, next, result, bindDevices).dispatch();
    }
}
