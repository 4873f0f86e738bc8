/*
 * Forwards a ticket check's result code unchanged to the next callback through a CheckTktTask
 * dispatched with the API's handler.
 */
package com.zalrelor.uac.android.common.activation;

class CheckTktCallback implements ResultCallback
{
    final AccountApi api;
    final ResultCallback next;
    
    CheckTktCallback(AccountApi api, ResultCallback next)
    {
        this.api = api;
        this.next = next;
    }

    @Override
    public void onResult(int result)
    {
        
        new CheckTktTask(this, "checkTKT", api.handler, next, result).dispatch();
    }
}
