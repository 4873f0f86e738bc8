/*
 * Keeps the ticket-check result code from CheckTktCallback and, when performed, hands it unchanged
 * to that callback's next ResultCallback.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

class CheckTktTask extends ApiTask
{
    final CheckTktCallback owner;
    final int result;
    
    CheckTktTask(CheckTktCallback owner, String name, Handler handler, BaseCallback caller, int result)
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
