/*
 * Stores the token-check result code from CheckTokenCallback and, when performed, calls the
 * owner's next callback with that code exactly as received.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

/**
 * 账户通信异步处理:CheckToken
 * 
 *
 */
class CheckTokenTask extends ApiTask
{
	// CheckToken回调类对象
    final CheckTokenCallback owner;
    // 结果码值
    final int result;
    
    CheckTokenTask(CheckTokenCallback owner, String name, Handler handler, BaseCallback caller, int result)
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
