/*
 * Carries one bound-device result from BindDeviceCallback2 so that, when performed, the owner's
 * next callback gets the stored code and list.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

import java.util.List;

class BindDeviceTask extends ApiTask
{
    final BindDeviceCallback2 owner;
    final int result;
    final List bindDevices;
    
    BindDeviceTask(BindDeviceCallback2 owner, String name, Handler handler, BaseCallback caller, int result,
            List bindDevices)
    {
        super(name, handler, caller);
        
        this.owner = owner;
        this.result = result;
        this.bindDevices = bindDevices;
    }

    @Override
    protected void perform()
    {
        // The list is passed on as received, with no copy or null check.
        owner.next.onBindDevices(result, bindDevices);
    }
}
