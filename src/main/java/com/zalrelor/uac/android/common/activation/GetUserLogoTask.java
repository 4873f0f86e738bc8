/*
 * Delivers the result code and avatar URL captured by AvatarUrlCallback to its next callback once
 * performed; by then the URL has already been stored locally if a credential store exists.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

/**
 * 异步回调 getUserLogo 请求
 * 
 *
 */
class GetUserLogoTask extends ApiTask
{
    final AvatarUrlCallback owner;
    final int result;
    final String avatarUrl;
    
    GetUserLogoTask(AvatarUrlCallback owner, String name, Handler handler, BaseCallback caller, int result,
            String avatarUrl)
    {
        super(name, handler, caller);
        
        this.owner = owner;
        this.result = result;
        this.avatarUrl = avatarUrl;
    }

    @Override
    protected void perform()
    {
        owner.next.onUserLogo(result, avatarUrl);
    }
}
