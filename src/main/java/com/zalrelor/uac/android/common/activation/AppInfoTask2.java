package com.zalrelor.uac.android.common.activation;

import android.os.Bundle;
import android.os.Handler;

/**
 * Delivers one app info result to the next callback of AppInfoCallback2.
 */
class AppInfoTask2 extends ApiTask
{
    final AppInfoCallback2 owner;
    final int result;
    final Bundle bundle;
    
    /**
     * 应用信息业务逻辑处理任务
     * @param owner 归属对象
     * @param name 名称
     * @param handler handler
     * @param caller caller
     * @param result result
     * @param bundle bundle
     */
    AppInfoTask2(AppInfoCallback2 owner, String name, Handler handler, BaseCallback caller, int result, Bundle bundle)
    {
        super(name, handler, caller);
        
        this.owner = owner;
        this.result = result;
        this.bundle = bundle;
    }

    /**
     * owner.next is the same callback given to super as caller.
     */
    @Override
    protected void perform()
    {
    	// 回调 onAppInfo 方法请求
        owner.next.onAppInfo(result, bundle);
    }
}
