/*
 * Passes a token check's result code unchanged to the next callback by creating a CheckTokenTask
 * named "checkToken" and dispatching it with the API's handler.
 */
package com.zalrelor.uac.android.common.activation;

/**
 * 账户通信回调处理:CheckToken回调
 * 
 *
 */
class CheckTokenCallback implements ResultCallback
{
	// 账户api类对象
    final AccountApi api;
    // 回调接口对象
    final ResultCallback next;
    
    /**
     * 初始化回调接口对象
     * @param api AccountApi类对象
     * @param next 回调接口对象
     */
    CheckTokenCallback(AccountApi api, ResultCallback next)
    {
        this.api = api;
        this.next = next;
    }

	@Override
    public void onResult(int result)
    {
        
        new CheckTokenTask(this, "checkToken", api.handler, next, result).dispatch();
    }

}
