package com.zalrelor.uac.android.api;

/**
 * 已发出的请求; 结果经回调返回。
 */
public interface PendingRequest {
}
