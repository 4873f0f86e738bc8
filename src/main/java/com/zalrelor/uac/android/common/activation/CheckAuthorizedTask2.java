/*
 * Sends an authorization check through wsApi.store and executes it. It then turns the outcome into
 * one result code for the callback: 0 on success, the agent's code on failure, 1 on exception. No
 * data beyond the code is returned, and the elapsed time is logged on every path.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

/**
 * Asks the server whether account is authorized for clientId and reports one code to callback.
 */
class CheckAuthorizedTask2 extends BaseTask
{
    final BasicWsApi wsApi;
    final String account;
    final String password;
    final String clientId;
    final String logPrefix;
    final ResultCallback callback;
    
    CheckAuthorizedTask2(BasicWsApi wsApi, String name, String account, String password,
                             String clientId, String logPrefix, ResultCallback callback)
    {
        super(name);
        
        this.wsApi = wsApi;
        this.account = account;
        this.password = password;
        this.clientId = clientId;
        this.logPrefix = logPrefix;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // This code is reported if the store call or execute throws.
        int retCode = 1;
        
        // Timing starts before the request is built, so every logged value includes the store call
        // and execute.
        long start = System.currentTimeMillis();
        
        try
        {
            HttpAgent agent = wsApi.store.checkAuthorized(account, password, clientId);
            
            // Must complete before isSuccess or getResultCode is read.
            agent.execute();

            long ms = System.currentTimeMillis() - start;
            
            if(agent.isSuccess())
            {
                // A success yields 0 without reading any field from the reply.
                retCode = 0;
               
                Logger.info("BasicWsApi", logPrefix + "[millis:" + ms + "] check authorized ok");
            }
            else
            {
                // Failure reports the agent's own code instead of 0.
                retCode = agent.getResultCode();
                
                Logger.error("BasicWsApi", logPrefix + "[millis:" + ms + "] check authorized failed("
                        + retCode + ")");
            }
        }
        catch(Exception e)
        {
            long ms = System.currentTimeMillis() - start;
            
            // A thrown execute gives onResult(1) after the throwable is logged.
            Logger.errorWithThrowable("BasicWsApi", logPrefix + "[millis:" + ms + "] check authorized failed(Exception)", e);
        }
        finally
        {
            // Runs in finally, so there is exactly one callback per run, including after an
            // exception; nothing is reported if callback is null.
            if (null != callback)
            {
                callback.onResult(retCode);
            }
        }
    }
}
