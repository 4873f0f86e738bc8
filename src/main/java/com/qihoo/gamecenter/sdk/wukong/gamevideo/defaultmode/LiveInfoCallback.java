/*
 * Receives the result of LiveInfoFetcher.fetchliveInfo on the main thread, failed fetches
 * included.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

public abstract interface LiveInfoCallback
{
  public abstract void onLiveInfoFetched(LiveInfo info);
}
