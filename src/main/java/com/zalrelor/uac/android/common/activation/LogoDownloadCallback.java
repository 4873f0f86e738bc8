/*
 * Relays a logo download's result code and image bytes to the next callback by dispatching a
 * LogoDownloadTask named "downLogo" with the API's handler.
 */
package com.zalrelor.uac.android.common.activation;

/**
 * 账户通信回调处理:用户头像下载
 * 
 *
 */
class LogoDownloadCallback implements LogoCallback
{
    final AccountApi api;
    final LogoCallback next;

    /**
     * 初始化账户中心回调类
     * @param api 账户中心接口
     * @param next 回调接口
     */
    LogoDownloadCallback(AccountApi api, LogoCallback next)
    {
        this.api = api;
        this.next = next;
    }

    @Override
    public void onLogo(int result, byte[] logoBytes)
    {
        new LogoDownloadTask(this, "downLogo", api.handler, next, result, logoBytes).dispatch();
    }
}
