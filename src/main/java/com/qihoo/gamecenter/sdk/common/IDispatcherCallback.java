package com.qihoo.gamecenter.sdk.common;

/** Receives the JSON answer of a layer run in the container. */
public interface IDispatcherCallback {
    void onFinished(String data);
}
