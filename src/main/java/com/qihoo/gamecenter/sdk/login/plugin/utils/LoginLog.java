package com.qihoo.gamecenter.sdk.login.plugin.utils;

import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;

/** The login plugin's name for the SDK's log: the same log, debug and error. */
public class LoginLog extends SdkLogger {
}
