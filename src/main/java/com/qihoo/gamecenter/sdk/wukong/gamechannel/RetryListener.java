/*
 * Single-method callback that ReloadView invokes when its icon or retry row is tapped.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

public interface RetryListener {
    void onRetry();
}
