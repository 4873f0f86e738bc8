/*
 * Saves the avatar download URL, together with the head image, into the account's stored login
 * bundle. It then forwards the result code and URL to the next callback through a GetUserLogoTask
 * dispatched with the API handler.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Bundle;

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
        // Saved whatever the result code is; skipped when the API has no credential store.
        if (null != api.credentials)
        {
            Bundle info = new Bundle();
            info.putString("headimage", headImage);
            // 保存头像下载地址到账户中心
            info.putString("localAvatarUrl", userLogoUrl);
            // Both keys go in one bundle stored under the uid given at construction, not one taken
            // from the result.
            api.credentials.storeLoginBundle(uid, info);
        }
        // 如果next不为空
        if (null != next)
        {
            // 创建并执行回调任务
            new GetUserLogoTask(this, "getUserLogo", api.handler, next, result, userLogoUrl).dispatch();
        }
    }
}
