/*
 * Logs in through wsApi.store, executes the HttpAgent, and reports a result code plus uid and rtkt
 * to the callback once per run. Success gives 0 with values read from the reply. A server failure
 * gives the agent's code with nulls, and an exception gives 1 with nulls. The elapsed time is
 * logged on each path.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

/**
 * 登录任务线程
 * 
 *
 */
class LoginTask2 extends BaseTask
{
    /**
     * Every input is final and set once, so each instance performs one fixed login request.
     */
    final BasicWsApi wsApi;
    final String account;
    final String password;
    final String clientId;
    final String appKey;
    final String logPrefix;
    final LoginCallback callback;
    
    /**
     * 构造函数
     * @param wsApi BasicWsApi对象
     * @param name 线程标识
     * @param account 登录账号
     * @param password 登录密码
     * @param clientId 客户端ID
     * @param appKey App应用KEY
     * @param logPrefix 日志输出前缀
     * @param callback 回调接口对象
     */
    LoginTask2(BasicWsApi wsApi, String name, String account, String password,
                   String clientId, String appKey, String logPrefix, LoginCallback callback)
    {
        super(name);
        
        this.wsApi = wsApi;
        this.account = account;
        this.password = password;
        this.clientId = clientId;
        this.appKey = appKey;
        this.logPrefix = logPrefix;
        this.callback = callback;
    }

    @Override
    public void run()
    {
    	// 返回码
        int resultCode = 1;
        // 用户账户
        String uid = null;
        // 登录票据
        String rtkt = null;
        
        // 获取任务开始时刻
        long start = System.currentTimeMillis();
        try
        {
            // Unlike the token and auth code tasks, a success response is accepted without
            // checking uid or rtkt for emptiness.
            HttpAgent agent = wsApi.store.login(account, password, clientId, appKey);
            
            // Must finish before isSuccess, getString or getResultCode is read.
            agent.execute();

            long millis = System.currentTimeMillis() - start;
            
            if (agent.isSuccess())
            {
                // The reply keys are uid and rtkt; both are handed to the callback exactly as
                // getString returns them.
                uid = agent.getString("uid");
                rtkt = agent.getString("rtkt");
                
                resultCode = 0;
                // The ticket is masked in the log; only uid is shown.
                Logger.info("BasicWsApi", logPrefix + "[millis:" + millis + "] login ok("
                        + uid + ",***)");
            }
            else
            {
                // On failure both uid and rtkt are cleared and the agent's code is returned.
                resultCode = agent.getResultCode();
                
                uid = null;
                rtkt = null;
                
                // Only the code is logged on failure; account and password do not appear in the
                // log.
                Logger.error("BasicWsApi", logPrefix + "[millis:" + millis + "] login failed("
                        + resultCode + ")");
            }
        }
        catch(Exception e)
        {
            // An exception from the store call or execute reports 1 with a null uid and rtkt.
            long millis = System.currentTimeMillis() - start;
            
            Logger.errorWithThrowable("BasicWsApi", logPrefix + "[millis:" + millis + "] login failed(Exception)", e);
        }
        finally
        {
            // Reached on every path, so a non-null callback gets exactly one onLogin per run.
            if (null != callback)
            {// 回调登录任务结果返回
                callback.onLogin(resultCode, uid, rtkt);
            }
        }
    }
}
