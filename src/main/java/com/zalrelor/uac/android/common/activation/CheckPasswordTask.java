/*
 * Delivers the code settled by CheckPasswordCallback to its next callback when performed; that
 * code may be 5003 after a failed local password update.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

class CheckPasswordTask extends ApiTask
{
    final CheckPasswordCallback owner;
    final int result;
    
    CheckPasswordTask(CheckPasswordCallback owner, String name, Handler handler, BaseCallback caller, int result)
    {
        super(name, handler, caller);
        
        this.owner = owner;
        this.result = result;
    }

    @Override
    protected void perform()
    {
        owner.next.onResult(result);
    }
}
