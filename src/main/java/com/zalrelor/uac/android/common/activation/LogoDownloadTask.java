package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

/**
 * Carries one logo download result to the next callback of LogoDownloadCallback.
 */
class LogoDownloadTask extends ApiTask
{
    final LogoDownloadCallback owner;
    final int result;
    final byte[] logoBytes;
    
    /**
     * 用户头像下载通信类构造函数
     * @param owner 归属的对象
     * @param name 名称
     * @param handler handler
     * @param caller 回调接口执行处理
     * @param result 结果码
     * @param logoBytes 头像数据
     */
    LogoDownloadTask(LogoDownloadCallback owner, String name, Handler handler, BaseCallback caller, int result,
            byte[] logoBytes)
    {
        super(name, handler, caller);
        
        this.owner = owner;
        this.result = result;
        this.logoBytes = logoBytes;
    }

    /**
     * owner.next is the callback LogoDownloadCallback also passes as caller.
     */
    @Override
    protected void perform()
    {
    	// 回调 onLogo 方法请求
        owner.next.onLogo(result, logoBytes);
    }
}
