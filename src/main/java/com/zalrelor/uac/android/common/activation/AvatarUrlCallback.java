package com.zalrelor.uac.android.common.activation;

/**
 * Saves the head image and avatar URL for uid, then passes the result on to next.
 */
class AvatarUrlCallback implements UserLogoCallback
{
    final AccountApi api;
    final String uid;
    final String headImage;
    final UserLogoCallback next;
    
    AvatarUrlCallback(AccountApi api, String uid, String headImage, UserLogoCallback next)
    {
        this.api = api;
        this.uid = uid;
        this.headImage = headImage;
        this.next = next;
    }

    @Override
    public void onUserLogo(int result, String userLogoUrl)
    {
        // Saved whatever the result code is; skipped when the API has no store.
        if (null != api.store)
        {
            api.store.putUserInfo(uid, "headimage", headImage);
            // 保存头像下载地址到账户中心
            api.store.putUserInfo(uid, "localAvatarUrl", userLogoUrl);
        }
        // 如果next不为空
        if (null != next)
        {
            // 创建并执行回调任务
            new GetUserLogoTask(this, "getUserLogo", api.handler, next, result, userLogoUrl).dispatch();
        }
    }
}
