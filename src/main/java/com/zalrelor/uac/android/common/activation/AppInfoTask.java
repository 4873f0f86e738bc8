/*
 * Runs an HTTP request for app info on whatever thread runs this BaseTask, and reports the outcome
 * to the callback exactly once. The request agent comes from api.store keyed by appId. The elapsed
 * time is logged on every path.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Bundle;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class AppInfoTask
  extends BaseTask
{
  final BasicWsApi api;
  final String appId;
  final String logPrefix;
  final AppInfoCallback callback;
  
  AppInfoTask(BasicWsApi api, String tag, String appId, String logPrefix, AppInfoCallback callback)
  {
    super(tag);
    this.api = api;
    this.appId = appId;
    this.logPrefix = logPrefix;
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    long time = System.currentTimeMillis();
    Bundle bundle = null;
    // Starts at 1 so that an exception anywhere in the try block reaches the callback as code 1
    // with a null bundle.
    int resultCode = 1;
    try
    {
      HttpAgent agent = this.api.store.getAgent(this.appId);
      agent.execute();
      long millis = System.currentTimeMillis() - time;
      if (agent.isSuccess())
      {
        // The bundle is non-null only on this path; a server failure reports the agent's own
        // result code with a null bundle.
        bundle = agent.getData();
        resultCode = 0;
        Logger.info("BasicWsApi", this.logPrefix + "[millis:" + millis + "] get app info ok(" + bundle + ")");
      }
      else
      {
        resultCode = agent.getResultCode();
        Logger.error("BasicWsApi", this.logPrefix + "[millis:" + millis + "] get app info failed(" + resultCode + ")");
      }
    }
    catch (Exception e)
    {
      long millis = System.currentTimeMillis() - time;
      Logger.errorWithThrowable("BasicWsApi", this.logPrefix + "[millis:" + millis + "] get app info failed(Exception)", e);
    }
    finally
    {
      // Placed in finally so that success, server failure and exceptions all notify the caller; a
      // null callback makes the task fire-and-forget.
      if (this.callback != null) {
        this.callback.onAppInfo(resultCode, bundle);
      }
    }
  }
}
