package com.qihoo.gamecenter.sdk.login.plugin;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;

/** The control of a login layer; what it does not override goes to the container. */
public class BaseLoginControl extends BaseActivityControl {
    public BaseLoginControl(ActivityControl host) {
        super(host);
    }
}
