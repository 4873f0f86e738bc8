package com.zalrelor.uac.android.api;

/**
 * 登录流程的结果回调。
 */
public interface LoginResultCallback extends AuthCallback {
}
