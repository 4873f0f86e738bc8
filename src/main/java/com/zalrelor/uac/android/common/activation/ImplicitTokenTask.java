/*
 * Requests a token for an account and password through the web service store's implicit call. It
 * reads openid, access token, refresh token and expiry from the reply and reports them to the
 * callback. The callback runs in the finally block, so it is reached after success, server failure
 * or an exception alike. Unlike the ApiTask relays, it extends BaseTask and calls the callback
 * directly rather than through a handler.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

class ImplicitTokenTask extends BaseTask
{
    final BasicWsApi wsApi;
    final String account;
    final String password;
    final String clientId;
    final String redirectUri;
    final String logPrefix;
    final TokenCallback callback;
    
    ImplicitTokenTask(BasicWsApi wsApi, String name, String account, String password,
                            String clientId, String redirectUri, String logPrefix, TokenCallback callback)
    {
        super(name);
        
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
    	// 未成功或返回无效结果时保持此返回码
    	int retCode = 1007;
        
        
        // The outputs start as nulls and zero so that an exception thrown before any reply is read
        // reports nothing.
        String openId = null;
        String accessToken = null;
        String refreshToken = null;
        long expiresIn = 0;
        
        long start = System.currentTimeMillis();
        try
        {
            HttpAgent agent = wsApi.store.getTokenImplicit(account, password, clientId, redirectUri);
            
            agent.execute();

            long millis = System.currentTimeMillis() - start;
            
            if(agent.isSuccess())
            {
                openId = agent.getString("openid");
                accessToken = agent.getString("access_token");
                refreshToken = agent.getString("refresh_token");
                // Long.valueOf throws NumberFormatException on a missing or non-numeric
                // expires_in. The catch then reports code 1 along with whatever fields were
                // already read.
                expiresIn = Long.valueOf(agent.getString("expires_in"));
                
                // Success needs both openid and access_token, while an empty refresh token is
                // accepted. When either is empty, the code stays 1007 but the parsed values still
                // reach the callback.
                if (StringUtils.isEmpty(openId) || StringUtils.isEmpty(accessToken))
                {
                    Logger.error("BasicWsApi", logPrefix + "[millis:" + millis + "] get token implicit invalid("
                            + openId + ",***,***," + expiresIn + ")");
                }
                else
                {
                    retCode = 0;
                    Logger.info("BasicWsApi", logPrefix + "[millis:" + millis + "] get token implicit ok("
                            + openId + ",***,***," + expiresIn + ")");
                }
            }
            else
            {
                // The agent's own failure code replaces 1007, and the token fields are reported as
                // null.
                retCode = agent.getResultCode();
                
                refreshToken = null;
                accessToken = null;
                openId = null;
                
                Logger.error("BasicWsApi", logPrefix + "[millis:" + millis + "] get token implicit failed("
                        + retCode + ")");
            }
        }
        catch(Exception e)
        {
            long millis = System.currentTimeMillis() - start;
            
            // Any exception, including a bad expiry value, is reported as code 1.
            retCode = 1;
            
            Logger.errorWithThrowable("BasicWsApi", logPrefix + "] get token implicit failed(Exception)", e);
        }
        finally
        {
            if (null != callback)
            {
                callback.onToken(retCode, openId, accessToken, refreshToken, expiresIn);
            }
        }
    }
}
