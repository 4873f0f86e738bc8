/*
 * Requests an authorization code through wsApi.store and executes the returned HttpAgent. It then
 * turns the outcome into a result code, logs the elapsed time, and hands the code and auth code to
 * the callback. As a bare Runnable it carries no task name, and the caller chooses the thread it
 * runs on.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

/**
 * Unlike the other tasks here, this is a plain Runnable with no name; it fetches an auth code and
 * reports it once.
 */
class AuthCodeTask2 implements Runnable
{
    /**
     * All inputs are fixed at construction, so one instance describes one request.
     */
    final BasicWsApi wsApi;
    final String account;
    final String password;
    final String clientId;
    final String redirectUri;
    final String logPrefix;
    final AuthCodeCallback callback;
    
    AuthCodeTask2(BasicWsApi wsApi, String account, String password, String clientId, 
                         String redirectUri, String logPrefix, AuthCodeCallback callback)
    {
        super();
        
        this.wsApi = wsApi;
        this.account = account;
        this.password = password;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.logPrefix = logPrefix;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // Left at 1 when the store call or execute throws.
        int retCode = 1;
        
        String authCode = null;
        
        // Timed from before the store call, so the logged time covers both building and executing
        // the request.
        long start = System.currentTimeMillis();
        try
        {
            HttpAgent agent = wsApi.store.getAuthCode(account, password, clientId, redirectUri);
            
            agent.execute();

            long millis = System.currentTimeMillis() - start;
            
            // There are three outcomes. Success with a code gives 0. Success with an empty code
            // gives 5001. Failure gives the agent's result code with a null auth code.
            if(agent.isSuccess())
            {
                authCode = agent.getString("code");
                
                // A success response with an empty code becomes 5001.
                if (StringUtils.isEmpty(authCode))
                {
                    retCode = 5001;
                    
                    Logger.error("BasicWsApi", logPrefix + "[millis:" + millis + "] get auth code invalid("
                            + authCode + ")");
                }
                else
                {
                    retCode = 0;
                    // The code itself is never logged.
                    Logger.info("BasicWsApi", logPrefix + "[millis:" + millis + "] get auth code ok(***)");
                }
            }
            else
            {
                // The server code passes through unchanged, e.g. 1005, so callers can test it with
                // ErrorCodes.
                retCode = agent.getResultCode();
                
                authCode = null;
                
                Logger.error("BasicWsApi", logPrefix + "[millis:" + millis + "] get auth code failed("
                        + retCode + ")");
            }
        }
        catch(Exception e)
        {
            long millis = System.currentTimeMillis() - start;
            
            // This path logs the throwable but reports the default 1 with a null auth code.
            Logger.errorWithThrowable("BasicWsApi", logPrefix + "] get auth code failed(Exception)", e);
        }
        finally
        {
            // Runs in finally, so the callback fires exactly once per run, including after an
            // exception.
            if (null != callback)
            {
                callback.onAuthCode(retCode, authCode);
            }
        }
    }
}
