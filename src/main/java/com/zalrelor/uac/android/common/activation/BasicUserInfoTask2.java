/*
 * Requests basic user info through wsApi.store, executes the HttpAgent, logs the elapsed time, and
 * hands a result code and data bundle to the callback. It extends BaseTask with a name and does
 * all its work inside run.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Bundle;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

/**
 * 基础用户信息获取任务
 * 
 *
 */
class BasicUserInfoTask2 extends BaseTask
{
    /**
     * Fetches basic user info with the given credentials and reports exactly one result to
     * callback.
     */
    final BasicWsApi wsApi;
    final String account;
    final String password;
    final String clientId;
    final String logPrefix;
    final AppInfoCallback callback;
    
    BasicUserInfoTask2(BasicWsApi wsApi, String name, String account, String password,
            String clientId, String logPrefix, AppInfoCallback callback)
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
    	// 返回码
        int resultCode = 1;
        // 结果
        Bundle bundle = null;
        
        // 获取请求开始时间
        long start = System.currentTimeMillis();
        
        try
        {
        	// 获取http代理对象
            HttpAgent agent = wsApi.store.getBasicUserInfo(account, password, clientId);
            
            // 执行请求
            agent.execute();

            // 获取请求结束时间
            long millis = System.currentTimeMillis() - start;
            
            // 如果失败的话,获取返回码
            if(!agent.isSuccess())
            {
                // On failure, bundle stays null and the agent's own code is reported.
                resultCode = agent.getResultCode();
                // 输出错误日志
                Logger.error("BasicWsApi", logPrefix + "[millis:" + millis + "] get basic user info failed("
                        + resultCode + ")");
            }
            else
            {
                // The callback gets a bundle only on success, paired with code 0.
                bundle = agent.getData();
                resultCode = 0;
                // 输出日志
                Logger.info("BasicWsApi", logPrefix + "[millis:" + millis + "] get basic user info ok("
                		+ bundle + ")");
            }
        }
        catch(Exception e)
        {
            // This path logs the throwable and reports 1 with a null bundle: a thrown execute
            // yields onAppInfo(1, null).
            long millis = System.currentTimeMillis() - start;
            
            Logger.errorWithThrowable("BasicWsApi", logPrefix + "[millis:" + millis + "] get basic user info failed(Exception)", e);
        }
        finally
        {// 如果结果回调接口类对象不为空的话,则执行回调
            // Runs in finally, so the callback fires on success, failure and exception alike; a
            // null callback just drops the result.
            if (null != callback)
            {
                callback.onAppInfo(resultCode, bundle);
            }
        }
    }
}
